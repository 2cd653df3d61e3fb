/*
 * Routes callbacks for several screens through one class. The constructor's type code picks which
 * activity the shared activity reference is cast to, and what each callback does with it.
 * Permission results start camera, Bluetooth or recording work when nothing was denied, or else
 * may show a settings dialog. Item clicks open device pages or return a chosen coupon, tab
 * configuration sets titles for three tabbed screens, and selection results load a video into a
 * player. The type code and the activity class must match the branch a callback takes, or the cast
 * throws ClassCastException.
 */
package com.android.youtao.cachito.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.media3.common.MediaItem
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.ext.BLUETOOTH_NOTASK_DESC
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.helper.PictureSelectorHelper
import com.android.youtao.cachito.utils.LanguageConfig
import com.android.youtao.cachito.utils.MMKVUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import java.io.File

/**
 * Every callback except onResult reads type, and each callback numbers its own cases, e.g. 5 is a
 * device-list click and 2 a discovery tab set. Any code not listed in a callback falls to its else
 * branch, which casts to a fixed activity class.
 */
class MultiActionCallback(private val activity: BaseViewBindingActivity<*>, private val type: Int) : OnPermissionCallback,
    TabLayoutMediator.TabConfigurationStrategy,
    BaseQuickAdapter.OnItemClickListener<Any>, PictureSelectorHelper.OnResultCompleteListener {
    /**
     * Only deniedList decides the outcome here. When it is empty, the branch's next step runs.
     * Otherwise the settings dialog appears only when XXPermissions.a(activity, deniedList)
     * returns true, and with false nothing is shown.
     */
    override fun a(grantedList: ArrayList<String>, deniedList: ArrayList<String>) {
        when (type) {
            0 -> {
                val cameraActivity = activity as CameraDetectionActivity
                if (deniedList.isEmpty()) {
                    cameraActivity.startCamera()
                } else if (XXPermissions.a(cameraActivity, deniedList)) {
                    // setCancelable(false) keeps the dialog from being dismissed by back or an
                    // outside touch. The OK button hands the denied list and a code to
                    // ConfirmDialogClickListener, and each branch passes a different code.
                    MessageDialog.show(
                        cameraActivity.getString(R.string.common_permission_request),
                        cameraActivity.getString(R.string.camera_permission_settings),
                        cameraActivity.getString(R.string.common_go_settings),
                        cameraActivity.getString(R.string.common_cancel)
                    )
                        .setCancelable(false)
                        .setOkButton(ConfirmDialogClickListener(cameraActivity, deniedList, 6))
                }
            }

            1 -> {
                val controlActivity = activity as DeviceControlActivity
                if (deniedList.isEmpty()) {
                    // Only sets a flag on the view model; unlike the other branches, no connection
                    // or action is started from here.
                    controlActivity.viewModel.hasBlePermission = true
                } else if (XXPermissions.a(controlActivity, deniedList)) {
                    MessageDialog.show(
                        controlActivity.getString(R.string.common_permission_request),
                        BLUETOOTH_NOTASK_DESC,
                        controlActivity.getString(R.string.common_go_settings),
                        controlActivity.getString(R.string.common_cancel)
                    )
                        .setCancelable(false)
                        .setOkButton(ConfirmDialogClickListener(controlActivity, deniedList, 7))
                }
            }

            3 -> {
                val dxActivity = activity as DxOtaActivity
                if (deniedList.isEmpty()) {
                    dxActivity.buildBleConnect()
                } else if (XXPermissions.a(dxActivity, deniedList)) {
                    MessageDialog.show(
                        dxActivity.getString(R.string.common_permission_request),
                        BLUETOOTH_NOTASK_DESC,
                        dxActivity.getString(R.string.common_go_settings),
                        dxActivity.getString(R.string.common_cancel)
                    )
                        .setCancelable(false)
                        .setOkButton(ConfirmDialogClickListener(dxActivity, deniedList, 9))
                }
            }
            4 -> {
                val freeConfigActivity = activity as FreeConfigControlActivity
                if (deniedList.isEmpty()) {
                    freeConfigActivity.connectBle()
                } else if (XXPermissions.a(freeConfigActivity, deniedList)) {
                    MessageDialog.show(
                        freeConfigActivity.getString(R.string.common_permission_request),
                        BLUETOOTH_NOTASK_DESC,
                        freeConfigActivity.getString(R.string.common_go_settings),
                        freeConfigActivity.getString(R.string.common_cancel)
                    )
                        .setCancelable(false)
                        .setOkButton(ConfirmDialogClickListener(freeConfigActivity, deniedList, 10))
                }
            }
            6 -> {
                val otaActivity = activity as OtaActivity
                if (deniedList.isEmpty()) {
                    otaActivity.connectBleDevice2()
                } else if (XXPermissions.a(otaActivity, deniedList)) {
                    MessageDialog.show(
                        otaActivity.getString(R.string.common_permission_request),
                        BLUETOOTH_NOTASK_DESC,
                        otaActivity.getString(R.string.common_go_settings),
                        otaActivity.getString(R.string.common_cancel)
                    )
                        .setCancelable(false)
                        .setOkButton(ConfirmDialogClickListener(otaActivity, deniedList, 11))
                }
            }
            // Type 7 acts only on denial, and when nothing is denied this callback does nothing.
            7 -> {
                if (!deniedList.isEmpty()) {
                    val remoteActivity = activity as RemoteActivity
                    if (XXPermissions.a(remoteActivity, deniedList)) {
                        MessageDialog.show(
                            remoteActivity.getString(R.string.common_permission_request),
                            BLUETOOTH_NOTASK_DESC,
                            remoteActivity.getString(R.string.common_go_settings),
                            remoteActivity.getString(R.string.common_cancel)
                        )
                            .setCancelable(false)
                            .setOkButton(ConfirmDialogClickListener(remoteActivity, deniedList, 13))
                    }
                }
            }
            else -> {
                // Any code not matched above lands here, including 2, 5 and 8, and the activity is
                // cast to VoiceVolumeAnimationActivity.
                val volumeActivity = activity as VoiceVolumeAnimationActivity
                if (deniedList.isEmpty()) {
                    volumeActivity.startRecording()
                } else if (XXPermissions.a(volumeActivity, deniedList)) {
                    MessageDialog.show(
                        volumeActivity.getString(R.string.common_permission_request),
                        volumeActivity.getString(R.string.permission_microphone_go_settings),
                        volumeActivity.getString(R.string.common_go_settings),
                        volumeActivity.getString(R.string.common_cancel)
                    )
                        .setCancelable(false)
                        .setOkButton(ConfirmDialogClickListener(volumeActivity, deniedList, 15))
                }
            }
        }
    }

    /**
     * The item is read from the activity's own adapter by position, not from the adapter argument,
     * and a null item makes the tap do nothing.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (type) {
            5 -> {
                val mainActivity = activity as MainActivity
                val item = mainActivity.deviceListAdapter.getItem(position)
                if (item != null) {
                    // The view model is told about the click before any screen starts, for every
                    // id including 111 and 123.
                    mainActivity.viewModel.onDeviceClicked(item.id)
                    // Devices 111 and 123 open their own screens instead of the control page
                    when (item.id) {
                        111 -> {
                            mainActivity.startActivity(Intent(mainActivity, RandomDeviceActivity::class.java))
                        }

                        123 -> {
                            mainActivity.startActivity(Intent(mainActivity, CameraDetectionGuideStartActivity::class.java))
                        }

                        else -> {

                            val intent = Intent(mainActivity, DeviceControlActivity::class.java)
                            // Example: id 22 with MMKVUtil.getIsShiKong3() true opens the control
                            // page with deviceId 34 and the device_name_shikong25 title. With the
                            // flag false, id 22 takes the else branch and sends 22.
                            if (item.id == 22 && MMKVUtil.getIsShiKong3()) {
                                intent.putExtra("deviceId", 34)
                                intent.putExtra("name", mainActivity.getString(R.string.device_name_shikong25))
                            } else {
                                // The name extra follows the app language: item.name when
                                // LanguageConfig.isChinese is true, otherwise english_name.
                                val isChineseTag = LanguageConfig.isChinese(mainActivity)
                                intent.putExtra("deviceId", item.id)
                                intent.putExtra("name", if (isChineseTag) item.name else item.english_name)
                            }
                            mainActivity.startActivity(intent)
                        }
                    }
                }
            }
            else -> {
                val couponActivity = activity as ShoppingQuanActivity
                val couponInfo = couponActivity.adapter.getItem(position)
                if (couponInfo != null) {
                    // A tap returns the coupon only in selection mode: the coupon is put under
                    // result_coupon, RESULT_OK is set and the screen finishes. Otherwise the tap
                    // is ignored here.
                    if (couponActivity.selectCoupon) {
                        val data = Intent()
                        data.putExtra("result_coupon", couponInfo as CouponInfo)
                        couponActivity.setResult(Activity.RESULT_OK, data)
                        couponActivity.finish()
                    }
                }
            }
        }
    }

    /**
     * Positions past the last known tab reuse the last title. For example, position 5 on the
     * discovery screen gives discover_tab_favorite, and position 2 in the mall gives the
     * points-mall title.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (type) {
            2 -> {
                val discoveryActivity = activity as DiscoveryModeActivity
                tab.setText(
                    when (position) {
                        0 -> discoveryActivity.getString(R.string.discover_tab_recommend)
                        1 -> discoveryActivity.getString(R.string.discover_tab_latest)
                        2 -> discoveryActivity.getString(R.string.discover_tab_mine)
                        3 -> discoveryActivity.getString(R.string.discover_tab_favorite)
                        else -> discoveryActivity.getString(R.string.discover_tab_favorite)
                    }
                )
            }
            8 -> {
                val mallActivity = activity as ShoppingMallActivity
                tab.setText(
                    when (position) {
                        0 -> mallActivity.getString(R.string.shopping_mall_title)
                        1 -> mallActivity.getString(R.string.shopping_points_mall_title)
                        else -> mallActivity.getString(R.string.shopping_points_mall_title)
                    }
                )
            }
            else -> {
                // The order list is the else case: positions 0 to 4 get five titles, and any
                // higher position repeats the after-sale title.
                val orderListActivity = activity as ShoppingOrderListActivity
                tab.setText(
                    when (position) {
                        0 -> orderListActivity.getString(R.string.order_tab_all)
                        1 -> orderListActivity.getString(R.string.order_tab_pending_payment)
                        2 -> orderListActivity.getString(R.string.order_tab_pending_shipment)
                        3 -> orderListActivity.getString(R.string.order_tab_pending_receipt)
                        4 -> orderListActivity.getString(R.string.order_tab_aftersale)
                        else -> orderListActivity.getString(R.string.order_tab_aftersale)
                    }
                )
            }
        }
    }

    /**
     * Only the first selected path is used, and an empty list leaves the player untouched. This
     * callback never reads type and always treats the activity as VideoMotionActivity.
     */
    override fun onResult(result: ArrayList<String>?) {
        val imagePath = result!!.firstOrNull()
        if (imagePath != null) {
            // Strings starting with content are parsed as URIs, and anything else is taken as a
            // file path, e.g. /sdcard/a.mp4 becomes a file URI via Uri.fromFile.
            val uri: Uri = if (imagePath.startsWith("content")) {
                Uri.parse(imagePath)
            } else {
                Uri.fromFile(File(imagePath))
            }
            val videoMotionActivity = activity as VideoMotionActivity
            // All changes sit inside player?.apply, so with no player the flags, analysis and
            // views stay as they were. With a player, analysis is reset and the empty layout
            // hidden before the new item is set, prepared and auto-played.
            videoMotionActivity.player?.apply {
                videoMotionActivity.hasVideoLoaded = true
                videoMotionActivity.resetAnalysis()
                videoMotionActivity.binding.layoutEmpty.gone()
                videoMotionActivity.binding.ivPlayPause.visible()
                setMediaItem(MediaItem.Builder().setUri(uri).build())
                prepare()
                playWhenReady = true
            }
        }
    }
}

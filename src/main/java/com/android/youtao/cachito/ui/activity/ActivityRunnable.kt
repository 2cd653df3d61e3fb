/*
 * Runs one deferred UI job chosen by the integer action, with a target whose required type depends
 * on that action. The jobs cover a BLE connect, a centered dialog, a permission request, a move to
 * the OTA screen, a screen-position read, shopping network loads and a video layout refresh.
 * Because the target is cast with `as`, a mismatched action and target throws ClassCastException
 * when run.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityRandomBinding
import com.android.youtao.cachito.ext.BLUETOOTH_PERMISSIONS
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.net.shopStartGET
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.CustomDialog
import dev.utils.app.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * target and action are fixed at construction, so one instance always repeats the same job each
 * time it runs.
 */
internal class ActivityRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // Action 0 requires a BleDevice target and passes it to the shared BLEConnect
                // instance.
                BLEConnect.getInstance().connect(target as BleDevice)
            }

            1 -> {
                // Action 1 never reads target; the dialog can't be dismissed by back press or by
                // tapping outside it.
                CustomDialog.show(
                    steps1Dialog()
                ).setCancelable(false)
                    .setAlign(CustomDialog.ALIGN.CENTER)
                    .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
            }

            2 -> {
                val activity = target as OtaActivity
                val permissions = XXPermissions(activity)
                permissions.c(BLUETOOTH_PERMISSIONS)
                permissions.d = PermissionDescription()
                // The request result goes to MultiActionCallback built with action 6 for the same
                // activity.
                permissions.d(MultiActionCallback(activity, 6))
            }

            3 -> {
                val activity = target as OtaBleListActivity
                val intent = Intent(activity, OtaActivity::class.java)
                // The extras are copied from the list screen, and finish removes that screen from
                // the back stack.
                intent.putExtra("deviceId", activity.deviceId)
                intent.putExtra("ota_down_file_url", activity.ota_down_file_url)
                activity.startActivity(intent)
                activity.finish()
            }

            4 -> {
                val activity = target as RandomDeviceActivity
                val array = IntArray(2)
                (activity.binding as ActivityRandomBinding).lineView.getLocationOnScreen(array)
                // array[1] is the view's top edge Y in screen pixels (array[0], the X, is
                // ignored); a line drawn 640px down gives thresholdY = 640.
                activity.thresholdY = array[1]
            }


            5 -> {
                val activity = target as ShoppingDetailProductActivity

                // The loading indicator is shown on the calling thread before the request moves to
                // the IO dispatcher; productId 42 builds
                // "/product/detail?productId=42&onSale=true".
                showLoading()
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    shopStartGET(
                        "/product/detail?productId=" + activity.productIdLazy.value + "&onSale=true",
                        loadDataCallback(activity)
                    )
                }
            }

            6 -> {
                val activity = target as ShoppingPayOrderActivity
                // The address-list and integral requests are separate coroutines, so no order
                // between their callbacks is guaranteed.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    shopStartGET(
                        "/cachito/api/user/shippingAddress/list",
                        loadAdsListCallback(activity)
                    )
                }
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    shopStartGET(
                        "/cachito/api/user/integral",
                        integralCallback(activity)
                    )
                }
                // loadPreCompute runs at once on the calling thread, without waiting for either
                // request.
                activity.loadPreCompute()
            }


            else -> {
                (target as VideoMotionActivity).updateVideoLayout()
            }
        }
    }
}

/*
 * Handles the button clicks of the OTA confirmation dialog, with the constructor's action choosing
 * the branch. For action 0 it checks the activity's battery level and download URL, then opens a
 * non-cancelable progress dialog and starts the firmware download on the IO dispatcher in the
 * activity's lifecycle scope. Any other action logs the cancellation and resets the activity's OTA
 * state. The listener reads and writes the activity's shared fields directly.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.net.getDefaultDownloadDir
import com.android.youtao.cachito.net.getFileNameFromUrl
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.orhanobut.logger.Logger
import dev.utils.app.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * OTA 确认弹窗按钮点击监听器
 * action 为 0 时开始 OTA 升级，其他值表示用户取消
 */
class OtaDialogClickListener(
    private val activity: DeviceOtaActivity,
    private val action: Int
) : OnDialogButtonClickListener<MessageDialog> {

    override fun onClick(dialog: MessageDialog?, v: View?): Boolean {
        val widget = dialog as MessageDialog?
        return when (action) {
                0 -> {
                    // Only levels 0 to 19 block the update: 15 shows the low-battery toast and
                    // returns true, while 20, or a negative value such as -1, falls through to the
                    // URL check.
                    if (activity.batteryLevel in 0..19) {
                        Toaster.show(activity.getString(R.string.control_battery_low_for_ota))
                        true
                    } else {
                        if (activity.downloadUrl.isEmpty()) {
                            Toaster.show(activity.getString(R.string.control_ota_url_empty))
                            activity.resetOtaState()
                            false
                        } else {
                            // Skipping the dialog while the activity is finishing avoids showing
                            // it on a closing window, but the progress update below still runs.
                            if (!activity.isFinishing) {
                                activity.progressDialog = CustomDialog.show(DeviceOtaActivity.OtaProgressDialogBinding(activity))
                                    .setCancelable(false)
                                    .setAlign(CustomDialog.ALIGN.CENTER)
                                    .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
                            }
                            activity.updateProgress(activity.getString(R.string.control_ota_downloading), 0)
                            // The scope, URL, callback, directory and file name are read before
                            // launching, so the IO coroutine uses these values; lifecycleScope
                            // cancels the download when the activity is destroyed.
                            val scope = activity.lifecycleScope
                            val url = activity.downloadUrl
                            val callback = DeviceOtaActivity.OtaDownloadResponse(activity)
                            val dir = getDefaultDownloadDir()
                            val fileName = getFileNameFromUrl(url)
                            scope.launch(Dispatchers.IO) {
                                activity.downloadFirmware(
                                    destDir = dir,
                                    filename = fileName,
                                    downloadUrl = url,
                                    callback = callback
                                )
                            }
                            false
                        }
                    }
                }
                else -> {
                    Logger.d("用户取消OTA升级")
                    activity.resetOtaState()
                    false
                }
        }
    }
}

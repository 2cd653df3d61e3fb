/*
 * Handles a MessageDialog button in the OTA flow of ControlShikong4Fragment. Branch 0 refuses to
 * go on while the battery bar reads below 20. It aborts and restarts scanning when pendingText is
 * empty. Otherwise it shows a progress dialog and downloads the file on the IO dispatcher, with
 * StartOtaUpgradeResponse receiving the result. Any other branch only drops the fragment's
 * messageDialog reference. Per the code's own notes, returning true keeps the dialog open and
 * false closes it.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.net.downloadFile
import com.android.youtao.cachito.net.getDefaultDownloadDir
import com.android.youtao.cachito.net.getFileNameFromUrl
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import dev.utils.app.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * OTA 升级对话框按钮点击
 *
 * @param fragment [ControlShikong4Fragment] 实例
 * @param branch   0=启动 OTA 下载 / 其他=清空对话框引用
 */
class OtaDialogButtonListener(
    private val fragment: ControlShikong4Fragment,
    private val branch: Int
) : OnDialogButtonClickListener<MessageDialog> {

    override fun onClick(baseDialog: MessageDialog, v: View?): Boolean {
        return when (branch) {
            // ===== 电量检查 → URL 校验 → 创建进度弹窗 → 启动 OTA 下载 =====
            0 -> {
                // dlProgressBar is read as the battery level: 19 shows a toast and keeps the
                // dialog open, while 20 proceeds.
                if (fragment.binding.dlProgressBar.progress < 20) {
                    Toaster.show(fragment.getString(R.string.control_battery_low_for_ota))
                    true // 阻止关闭
                } else {
                    val urlText = fragment.pendingText
                    // An empty URL ends the OTA attempt. The helper is disconnected and scanning
                    // resumes before the dialog closes.
                    if (urlText.isEmpty()) {
                        Toaster.show(fragment.getString(R.string.control_ota_url_empty))
                        fragment.otaHelper?.disconnect()
                        fragment.connectionPending = false
                        fragment.restartScanIfPermitted()
                        false
                    } else {
                        // 创建进度对话框（仅在 Activity 未销毁时）
                        if (!fragment.requireActivity().isFinishing) {
                            fragment.customDialog = CustomDialog.show(OtaProgressDialogBinder(fragment))
                                .setCancelable(false)
                                .setAlign(CustomDialog.ALIGN.CENTER)
                                .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
                        }
                        // Progress starts at 0 with the downloading label before the download
                        // launches.
                        fragment.updateOtaProgress(fragment.getString(R.string.control_ota_downloading), 0)
                        val baseDir = getDefaultDownloadDir()
                        val fileName = getFileNameFromUrl(urlText)
                        val handler = StartOtaUpgradeResponse(fragment)
                        // The download runs in the fragment's lifecycleScope, so it is cancelled
                        // when that scope ends. Its outcome reaches the handler.
                        fragment.lifecycleScope.launch(Dispatchers.IO) {
                            downloadFile(urlText, baseDir, fileName, handler)
                        }
                        false // 关闭 MessageDialog
                    }
                }
            }
            else -> {
                fragment.messageDialog = null
                false
            }
        }
    }
}

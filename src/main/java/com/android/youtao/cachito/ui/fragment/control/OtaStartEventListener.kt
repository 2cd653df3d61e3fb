/*
 * Drives the fragment's upgrade progress UI from OTA helper callbacks once an upgrade is running.
 * Start and progress events update the text and percentage. Completion shows a manual-activation
 * message, closes the link and dismisses the dialog later. Failures, and a disconnect while
 * connectionPending is set, are passed to the fragment's onOtaFailed.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.helper.ABOtaHelper
import com.orhanobut.logger.Logger

/**
 * OtaStartEventListener-OTA开始升级时使用
 */
class OtaStartEventListener(private val fragment: ControlShikong4Fragment) : ABOtaHelper.OnOtaEventListener {

    override fun onConnectionStateChanged(connected: Boolean) {
        // A disconnect with connectionPending false is ignored, so only drops during a pending
        // connection are reported as failures.
        if (!connected && fragment.connectionPending) {
            val error = fragment.getString(R.string.control_ota_device_disconnected)
            fragment.onOtaFailed(error)
        }
    }

    override fun onOtaReady() {}
    override fun onOtaPrepared() {}

    override fun onOtaStart() {
        fragment.updateOtaProgress(fragment.getString(R.string.control_ota_upgrading), 0)
    }

    override fun onOtaUpdating(progress: Int) {
        Logger.d("OTA升级进度: $progress%")
        fragment.updateOtaProgress(fragment.getString(R.string.control_ota_upgrading), progress)
    }

    override fun onOtaWaitFinish() {
        // 升级完成，等待手动操作激活新固件
        fragment.updateOtaProgress(fragment.getString(R.string.control_ota_success_manual), 100)

        // 等待3.5秒后自动关闭对话框
        fragment.otaProgressBinding?.root?.postDelayed({
            // Scheduled on the progress view's root; if otaProgressBinding is null, no delayed
            // dismissal is queued.
            fragment.dismissOtaDialog()
        }, 3500)

        // The link is closed at once, while the success message stays visible until the 3500 ms
        // dismissal runs.
        fragment.otaHelper?.disconnect()
        fragment.connectionPending = false
    }

    override fun onOtaFinish() {}

    override fun onOtaFail(code: Int, errorDescription: String) {
        val error = fragment.getString(R.string.control_ota_failed_fmt, errorDescription)
        fragment.onOtaFailed(error)
    }

    override fun onOtaContinue() {}
    override fun onOtaPause() {}
    override fun onReceiveVersion(version: Int, versionString: String) {}
    override fun onReceiveBatteryLevel(level: Int) {}
    override fun onReceiveChannel(channel: Boolean) {}

    override fun onReceiveTwsInfo(serverConnected: Boolean, clientConnected: Boolean) {}
}

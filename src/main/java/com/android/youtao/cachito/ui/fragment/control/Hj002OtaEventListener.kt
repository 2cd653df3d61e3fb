/*
 * Handles OTA helper callbacks while an HJ-002 device's firmware version is checked against the
 * server version held in the fragment. The device version is stored in selectedIndex and compared
 * with pendingValue. A lower device version stops the BLE scan and offers a forced upgrade prompt;
 * otherwise the link is closed. A failure, a prepare step with no version, or a lost link all
 * clear connectionPending.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.helper.ABOtaHelper
import com.android.youtao.cachito.utils.ble.BleManufacturerDataScanner
import com.kongzue.dialogx.dialogs.MessageDialog
import com.orhanobut.logger.Logger

/**
 * HJ-002 OTA事件监听器
 * 用于检查固件版本，判断是否需要升级
 */
class Hj002OtaEventListener(private val fragment: ControlShikong4Fragment) : ABOtaHelper.OnOtaEventListener {

    override fun onReceiveVersion(version: Int, versionString: String) {
        // selectedIndex holds the raw device version here; onOtaPrepared treats a value still at
        // -1 as no version received.
        fragment.selectedIndex = version

        Logger.d("HJ-002 固件版本: $versionString (raw=$version), 服务器版本: ${fragment.pendingValue}")

        // 与pendingValue进行版本号比较
        if (fragment.pendingValue > 0 && version < fragment.pendingValue) {
            // pendingValue of 0 or less disables the prompt: a device at 3 with server 5 reaches
            // here, while server 0 goes to the else branch whatever the device reports.
            Logger.d("HJ-002 需要升级: 设备版本($version) < 服务器版本(${fragment.pendingValue})")

            // 停止扫描
            BleManufacturerDataScanner.getInstance().stopScan(fragment.scanListener)

            // 需要升级 - 显示升级弹窗
            if (!fragment.requireActivity().isFinishing) {
                fragment.messageDialog?.dismiss()

                MessageDialog.show(
                    fragment.getString(R.string.ota_list_firmware_upgrade),
                    fragment.getString(R.string.ota_firmware_upgrade_dialog_msg),
                    fragment.getString(R.string.ota_upgrade_now))
                .setOkButton { dialog, _ ->
                    dialog.dismiss()
                    // The fragment's check dialog is closed too, so neither dialog is left open
                    // when startOtaUpgrade runs.
                    fragment.checkDialog?.dismiss()
                    fragment.startOtaUpgrade()
                    false
                }
                .setCancelable(false)
            }
        } else {
            Logger.d("HJ-002 无需升级")
            fragment.otaHelper?.disconnect()
            fragment.connectionPending = false
        }
    }

    override fun onOtaReady() {
        Logger.d("HJ-002 BLE连接就绪，等待版本信息...")
    }

    override fun onOtaPrepared() {
        // -1 means no version arrived before preparation finished, so there is nothing to compare
        // and the link is closed.
        if (fragment.selectedIndex == -1) {
            Logger.e("HJ-002 未收到版本信息，断开连接")
            fragment.otaHelper?.disconnect()
            fragment.connectionPending = false
        }
    }

    override fun onOtaFail(code: Int, errorDescription: String) {
        Logger.e("HJ-002 OTA检查失败: $errorDescription")
        fragment.otaHelper?.disconnect()
        fragment.connectionPending = false
    }

    override fun onConnectionStateChanged(connected: Boolean) {
        Logger.d("HJ-002 连接状态: $connected")
        // During the version check a dropped link only clears the pending flag; no error is shown
        // to the user.
        if (!connected) {
            if (fragment.connectionPending) {
                fragment.connectionPending = false
            }
        }
    }

    // 以下方法在版本检查阶段暂不需要处理
    override fun onReceiveBatteryLevel(level: Int) {}
    override fun onReceiveChannel(channel: Boolean) {}
    override fun onReceiveTwsInfo(serverConnected: Boolean, clientConnected: Boolean) {}
    override fun onOtaContinue() {}
    override fun onOtaPause() {}
    override fun onOtaStart() {}
    override fun onOtaUpdating(progress: Int) {}
    override fun onOtaWaitFinish() {}
    override fun onOtaFinish() {}
}

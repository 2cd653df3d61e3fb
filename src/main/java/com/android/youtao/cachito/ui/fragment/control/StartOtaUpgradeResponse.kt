/*
 * Receives download progress, success and failure for ControlShikong4Fragment's OTA flow. Progress
 * updates the dialog's percentage. Success checks that the file exists, loads it into otaHelper,
 * attaches OtaStartEventListener and starts the transfer. Failure tears down the dialog and
 * connection and restarts scanning.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.os.Handler
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.DownloadResponse
import com.bluetrum.fota.abota.ABOta
import com.bluetrum.fota.manager.OtaManager
import com.bluetrum.fota.manager.b_2
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger
import dev.utils.common.FileUtils

/**
 * Download callback for the OTA firmware: shows the download progress, then
 * loads the downloaded file into the OTA helper and starts the upgrade.
 */
internal class StartOtaUpgradeResponse(
    private val fragment: ControlShikong4Fragment,
) : DownloadResponse<Any>() {
    override fun success(t: Any) {
        val result = t as Result
        Logger.d(
            "success: ${result.data}",
            *arrayOfNulls<Any>(0),
        )
        fragment.updateOtaProgress(
            fragment.getString(R.string.control_ota_download_complete),
            100,
        )

        val firmwareFile = FileUtils.getFile(result.data)
        if (!firmwareFile.exists()) {
            val errorMsg = fragment.getString(R.string.control_ota_file_not_exist)
            fragment.onOtaFailed(errorMsg)
            return
        }

        // Comparing with true makes a null otaHelper count as a failed load.
        val loadSuccess = fragment.otaHelper?.loadFirmware(firmwareFile.absolutePath) == true
        if (loadSuccess) {
            Logger.d("固件文件加载成功，开始OTA升级", *arrayOfNulls<Any>(0))
            fragment.updateOtaProgress(
                fragment.getString(R.string.control_ota_upgrading),
                0,
            )
            // The listener is attached before the transfer starts, so events from its first steps
            // reach the fragment.
            fragment.otaHelper?.listener = OtaStartEventListener(fragment)
            // Start the transfer of the loaded firmware
            val abOta: ABOta? = fragment.otaHelper?.abOta
            if (abOta != null) {
                val otaManager: OtaManager = abOta.c
                otaManager.j = true
                val handler: Handler = otaManager.b
                handler.post(b_2(otaManager.a, 1))
                otaManager.e()
            }
        } else {
            val errorMsg = fragment.getString(R.string.control_ota_file_load_failed)
            fragment.onOtaFailed(errorMsg)
        }
    }

    override fun onProgress(downloaded: Long, total: Long) {
        Logger.d(
            "OTA固件下载进度: $downloaded - $total",
            *arrayOfNulls<Any>(0),
        )
        // A non-positive total is skipped. Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25;
        // multiplying in Long before dividing keeps the integer result from dropping to 0.
        if (total > 0) {
            val progress = (downloaded * 100 / total).toInt()
            fragment.updateOtaProgress(
                fragment.getString(R.string.control_ota_downloading),
                progress,
            )
        }
    }

    /**
     * Download failure shows a toast, closes the dialog, disconnects, clears connectionPending and
     * lets the fragment rescan.
     */
    override fun fail(msg: String) {
        Toaster.show(fragment.getString(R.string.control_firmware_download_failed))
        fragment.dismissOtaDialog()
        fragment.otaHelper?.disconnect()
        fragment.connectionPending = false
        fragment.restartScanIfPermitted()
    }
}

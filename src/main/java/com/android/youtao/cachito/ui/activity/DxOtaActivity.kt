/*
 * Finds a Bluetooth LE device whose advertised name contains "MLOTA_0710", downloads a firmware
 * file for it, hands the file to OTACore, and lets the user start the upgrade. initView shows the
 * scanning screen and checks permissions before buildBleConnect, which starts the scan and
 * registers the scan and OTA callbacks. The first matching scan result stops the scan, picks the
 * device and calls downloadFile. That function downloads on the IO dispatcher and then parses the
 * file on the main thread, which reveals the start button. otaCore is shared by every step and is
 * released in onDestroy.
 */
package com.android.youtao.cachito.ui.activity

import android.bluetooth.le.ScanResult
import android.content.Intent
import androidx.annotation.RequiresPermission
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.databinding.ActivityDxOtaBinding
import com.android.youtao.cachito.ext.BLUETOOTH_PERMISSIONS
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.DownloadResponse
import com.android.youtao.cachito.net.getDefaultDownloadDir
import com.android.youtao.cachito.net.getFileNameFromUrl
import com.android.youtao.cachito.utils.GsonUtils
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import com.orhanobut.logger.Logger
import com.phy.otalib.ble.OTACallback
import com.phy.otalib.ble.OTACore
import com.phy.otalib.model.PhyDevice
import com.phy.otalib.model.PhyLog
import com.phy.otalib.model.ReadType
import com.phy.otalib.scan.PhyScanCallback
import com.phy.otalib.utils.HexString
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DxOtaActivity : BaseViewBindingActivity<ActivityDxOtaBinding>() {
    companion object {
        const val INITIAL_STATE = 0
        /** The firmware files' host, a setting like cachito.baseUrl in net/CsGO.kt. */
        const val OTA_FILES_PROPERTY = "cachito.otaFilesUrl"
    }

    /**
     * Assigned first in initView, so onBackPressedSupport, onDestroy and both click handlers
     * depend on initView having run.
     */
    lateinit var otaCore: OTACore
    /**
     * Holds the text the download returns as data, which is the local file path. It is cleared to
     * null when a download fails or returns no data.
     */
    var upgradeData: String? = null
    /**
     * Set false when the upgrade starts and true when OTACore reports completion.
     */
    var upgradeReady = false
    override fun getViewBinding(): ActivityDxOtaBinding {
        return ActivityDxOtaBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // The button is only shown after a file has been parsed, so upgradeStart runs on data that
        // is already loaded.
        binding.btnStart.setOnDebouncedClick {
            otaCore.upgradeStart()
            upgradeReady = false
        }
    }

    override fun initView() {
        otaCore = OTACore.getInstance(this)
        //显示扫描中界面
        binding.progressBar.visible()
        binding.tvChecking.visible()
        binding.tvChecking.text = getString(R.string.ota_scanning)

        //隐藏中间升级状态
        binding.numberProgressBar.gone()
        binding.numberProgressBar.setProgress(0)

        //隐藏按钮
        binding.btnStart.gone()

        // If BLE permissions are missing, scanning starts only after the request callback reports
        // that all of them were granted. A partial grant leaves the scanning screen showing with
        // no scan running.
        if (!isGrantedBlePermissions) {
            val permissions = XXPermissions(this)
            permissions.c(BLUETOOTH_PERMISSIONS)
            permissions.d = PermissionDescription()
            permissions.d { _, allGranted ->
                if (allGranted) {
                    buildBleConnect()
                }
            }
        } else {
            buildBleConnect()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1025 is the only result handled here. Scanning is retried only if the
        // permissions are now granted.
        if (requestCode == 1025) {
            if (isGrantedBlePermissions) {
                buildBleConnect()
                Toaster.show(getString(R.string.ble_location_bt_opened))
            } else {
                Toaster.show(getString(R.string.ble_location_bt_denied))
            }
        }
    }

    override fun onBackPressedSupport() {
        // While an upgrade is running, leaving needs confirmation. Cancelling the dialog keeps the
        // activity open and the upgrade running.
        if (otaCore.isUpgrade()) {
            MessageDialog.show(
                getString(R.string.common_tips),
                getString(R.string.ota_upgrading_exit_confirm),
                getString(R.string.common_confirm),
                getString(R.string.common_cancel)
            ).setOkButton { dialog, v ->
                finish()
                return@setOkButton false
            }
            return
        }
        finish()
    }


    fun buildBleConnect() {
        // The scan starts before its callback is registered. Any result that arrives before
        // setPhyScanCallback runs is not seen by the callback below.
        otaCore.startScan()
        otaCore.setPhyScanCallback(object : PhyScanCallback {
            @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
            override fun onScanResult(result: ScanResult?) {
                // Results with no scan record or an empty name are dropped before the name match,
                // so only named advertisements are checked.
                result ?: return
                val deviceName = result.scanRecord?.deviceName ?: ""
                if (deviceName.isEmpty()) return
                Logger.d("onScanResult: $deviceName - ${result.isConnectable}")
                // This is a substring match. "MLOTA_0710_A" would also match. The first match
                // becomes the only device in the connect list.
                if (deviceName.contains("MLOTA_0710")) {
                    if (otaCore.isScanning()) {
                        otaCore.stopScan()
                    }
                    otaCore.setDevicesConnectFirst(arrayListOf(PhyDevice(result)))
                    otaCore.setShouldDisconnected(true)

                    //开始下载
                    downloadFile()
                }
            }

            override fun onBatchScanResults(results: List<ScanResult>) {
                Logger.d("onBatchScanResults: ${GsonUtils.toJson(results)}")
            }

            override fun onScanFailed(failed: String) {
                Logger.d("onScanFailed: $failed")
            }
        })
        otaCore.setOtaCallback(object : OTACallback {
            override fun onDeviceStateChange(state: Int) {
                Logger.d("onDeviceStateChange: $state")
            }

            // Clears the upgrading flag so a back press no longer asks for confirmation, then
            // posts status 0 to the UI thread.
            override fun onComplete(code: Int, device: PhyDevice?) {
                Logger.d("onComplete: $code - ${device?.realName}")
                otaCore.setUpgrade(false)
                upgradeReady = true
                runOnUiThread(DxOtaStatusRunnable(this@DxOtaActivity, 0))
            }

            override fun onProgress(index: Int, progress: Int) {
                Logger.d("onProgress: $index - $progress")
                runOnUiThread {
                    binding.numberProgressBar.setProgress(progress)
                }
            }

            // Resets the progress bar to 0 and posts status 1. The start button stays visible.
            override fun onFailed(code: Int) {
                Logger.d("onFailed: $code")
                otaCore.setUpgrade(false)
                runOnUiThread {
                    binding.numberProgressBar.setProgress(0)
                }
                runOnUiThread(DxOtaStatusRunnable(this@DxOtaActivity, 1))
            }

            override fun onCharacteristicRead(status: Int, data: ByteArray?, type: ReadType?) {
                Logger.d("onCharacteristicRead: $status - $data - $type")
                data ?: return
                if (data.isEmpty()) return
                if (type == ReadType.Battery) {
                    // toInt(16) reads the hex text as a base-16 number, so "5A" gives 90. The
                    // value is only logged.
                    val battery = HexString.parseStringHex(data).toInt(16)
                    Logger.d("onCharacteristicRead: $battery%")
                    return
                }
                if (type == ReadType.Version) {
                    val version = HexString.hexToString(HexString.parseStringHex(data))
                    Logger.d("onCharacteristicRead: $version")
                }
            }

            override fun onLogOutput(log: PhyLog?) {
                Logger.d("onLogOutput: ${log?.log}")
            }
        })
    }

    private fun downloadFile() {
        // A system property can override the host. Without it the default host is used. The fixed
        // firmware path is appended in either case.
        val url = System.getProperty(OTA_FILES_PROPERTY, "https://img.ota-files.example") + "/ota/ML_0710107A1_SN_SDK_V663_CFC374F0_251126_OTA.hex16"
        val response = object : DownloadResponse<Result>() {
            override fun success(t: Result) {
                Logger.d("success: ${t.data}")
                val data = t.data
                upgradeData = data
                // upgradeData is assigned before this check, so a null result also clears any
                // earlier value.
                data ?: return
                lifecycleScope.launch(Dispatchers.Main) {
                    // The file is parsed only after a two-second pause. Parsing and the UI switch
                    // both run on the main thread, after which the numeric progress bar and start
                    // button replace the spinner.
                    delay(2000)
                    otaCore.parseFile(upgradeData)
                    withContext(Dispatchers.Main) {
                        //显示数字进度
                        binding.tvChecking.gone()
                        binding.progressBar.gone()
                        binding.btnStart.visible()
                        binding.numberProgressBar.visible()
                        binding.numberProgressBar.setProgress(0)
                    }
                }
            }

            override fun fail(msg: String) {
                // After a failure the scanning text is replaced by the error message. No retry is
                // started here.
                upgradeData = null
                Toaster.show(getString(R.string.control_firmware_download_failed))
                runOnUiThread {
                    binding.progressBar.gone()
                    binding.tvChecking.text = getString(R.string.control_firmware_download_failed)
                }
            }

            override fun onProgress(bytesRead: Long, contentLength: Long) {
                Logger.d("onProgress: ${bytesRead} - ${contentLength}")
            }
        }
        // The target directory is created on the IO thread if it is missing. The file name comes
        // from the URL, so running the download again writes to the same file.
        val dir = getDefaultDownloadDir()
        val fileName = getFileNameFromUrl(url)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File(dir, fileName)
                // Each progress report is posted to the main thread, where it is only logged.
                val path = CsGO.downloadFile(url, file) { bytesRead, contentLength ->
                    CoroutineScope(Dispatchers.Main).launch {
                        response.onProgress(bytesRead, contentLength)
                    }
                }
                // Wrap the downloaded file path in a result so it goes through the normal success callback
                val result = GsonFactory.getSingletonGson().fromJson<Result>(
                    "{\"code\":0,\"data\":\"$path\",\"message\":\"success\"}",
                    object : TypeToken<Result>() {}.type
                )
                // Both success and fail reach the response on the main thread, so their UI changes
                // run there.
                withContext(Dispatchers.Main) {
                    response.success(result!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    response.fail(e.message ?: "Download failed")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops scanning if no device was found yet, then disconnects through OTACore and stops
        // BleAdvertiserHelper's found state, whether or not an upgrade ran.
        if (otaCore.isScanning()) {
            otaCore.stopScan()
        }
        otaCore.backDisconnect()
        BleAdvertiserHelper.stopDxFound()
    }


}

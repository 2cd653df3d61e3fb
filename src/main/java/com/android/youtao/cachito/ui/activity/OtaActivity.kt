/*
 * Drives a firmware update screen. initView shows a progress dialog, creates the OTAManager and
 * downloads the file named by the ota_down_file_url extra to ota.ufw; when progress reaches 100 it
 * posts ActivityRunnable mode 2 to the UI thread. When the result for request code 1025 arrives
 * and BLE permissions are granted, connectBleDevice2 connects to the device from the deviceId
 * extra, and the helper's callback stores it in current. otaManager, progressDialog and current
 * are shared with onDestroy, which cancels and releases the OTA manager, disconnects current and
 * destroys the BluetoothHelper singleton.
 */
package com.android.youtao.cachito.ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityOtaBinding
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.utils.DownloadExample
import com.android.youtao.cachito.utils.tool.bluetooth.BluetoothHelper
import com.android.youtao.cachito.utils.tool.bluetooth.OnBTEventCallback
import com.android.youtao.cachito.utils.tool.ota.OTAManager
import com.hjq.toast.Toaster
import com.jieli.jl_bt_ota.util.BluetoothUtil
import com.jieli.jl_bt_ota.util.JL_Log
import com.orhanobut.logger.Logger

class OtaActivity : BaseViewBindingActivity<ActivityOtaBinding>() {
    /**
     * Created in initView; onDestroy dereferences it with !!, so it must exist by then.
     */
    var otaManager: OTAManager? = null
    /**
     * Shown while initializing and dismissed by the connection callback or in onDestroy.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Written on the UI thread by the connection callback.
     */
    var scanning = false
    /**
     * Device reported by the latest connection callback; onDestroy disconnects it.
     */
    var current: BluetoothDevice? = null
    /**
     * True only after a progress update of exactly 100, and reset to false when the download
     * fails.
     */
    var downloadComplete = false

    override fun getViewBinding(): ActivityOtaBinding =
        ActivityOtaBinding.inflate(layoutInflater)

    override fun initListener() {
        // One listener class serves both buttons, told apart by the mode argument: defaultMode (0)
        // for the update button and 1 for back.
        binding.otaUpdateBtn.setOnClickListener(
            OtaButtonClickListener(this, defaultMode)
        )

        binding.backBtn.setOnClickListener(
            OtaButtonClickListener(this, 1)
        )
    }

    override fun initView() {
        JL_Log.setLog(true)
        progressDialog = ProgressDialog(this)
        otaManager = OTAManager(this)
        // getStringExtra returns null if the extra is absent, and the value is passed to
        // startDownload without a check.
        val url = intent.getStringExtra("ota_down_file_url")

        progressDialog!!.setTitle(getString(R.string.ota_initializing))
        progressDialog!!.show()
        DownloadExample.startDownload(
            this,
            url,
            "ota.ufw",
            object : DownloadExample.DownloadProgressListener {
                override fun onProgressUpdate(progress: Int) {
                    Logger.e("onProgressUpdate", progress.toString())
                    // Only an exact 100 counts as finished; updates that stop at 99 leave
                    // downloadComplete false and post nothing.
                    if (progress == 100) {
                        downloadComplete = true
                        // runOnUiThread runs ActivityRunnable mode 2 on the main thread,
                        // immediately if the caller is already on it.
                        runOnUiThread(ActivityRunnable(this@OtaActivity, 2))
                    }
                }

                override fun onDownloadComplete() {
                }

                override fun onDownloadFailed() {
                    downloadComplete = false
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1025 triggers the permission recheck; results for other codes reach
        // only the superclass.
        if (requestCode == 1025) {

            if (isGrantedBlePermissions) {
                // 权限已授予，执行相关操作
                connectBleDevice2()
                Toaster.show(getString(R.string.permission_location_bluetooth_granted))

            } else {
                // 权限未授予，可以提示用户或执行其他操作
                Toaster.show(getString(R.string.permission_location_bluetooth_not_granted))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown order: the OTA job is cancelled before the manager is released, and the device
        // is disconnected before the helper singleton is destroyed.
        otaManager!!.cancelOTA()
        otaManager!!.release()
        progressDialog!!.dismiss()
        BluetoothHelper.getInstance().disconnectDevice(current)
        BluetoothHelper.getInstance().destroy()
    }

    fun connectBleDevice2() {
        Logger.e("BluetoothUtil", "BluetoothUtil")
        val deviceMacAddress = intent.getStringExtra("deviceId")
        // The !! throws a NullPointerException if the deviceId extra is missing, before any
        // connection attempt.
        Logger.e("BluetoothUtil", deviceMacAddress!!)
        val bluetoothDevice = BluetoothUtil.c(deviceMacAddress)
        BluetoothHelper.getInstance().connectBleDevice(bluetoothDevice)
        BluetoothHelper.getInstance().registerCallback(object : OnBTEventCallback() {
            override fun onDeviceConnection(device: BluetoothDevice?, status: Int, type: Int) {
                super.onDeviceConnection(device, status, type)
                // On Android 12 (S) and above without BLUETOOTH_CONNECT, the callback returns
                // early, so the dialog stays up and current is not updated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
                        this@OtaActivity,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    return
                }
                progressDialog!!.dismiss()
                current = device
                // scanning becomes true only when status equals CONNECTION_OK; any other status
                // sets it false.
                runOnUiThread { scanning = status == BluetoothHelper.CONNECTION_OK }
            }
        })
    }

    companion object {
        /**
         * Mode given to the update button's listener.
         */
        const val defaultMode = 0
    }
}

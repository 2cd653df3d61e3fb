/*
 * Runs a firmware update for one of two BLE device types picked from a list. The chosen deviceType
 * selects the scan filter and the target device name. The first device whose name matches triggers
 * a version request to the server, and the reply passes through LoadOtaVersionResponse to
 * OtaVersionCallback. If the server allows an update, connectOta opens an ABOtaHelper with
 * CheckHj002Listener, which compares the device version with serverVersion and asks the user to
 * confirm. downloadFirmware reports to a DownloadResponse such as OtaDownloadResponse, which loads
 * the file and swaps in LoadAndStartOtaListener to track progress. The flags, timeoutJob and
 * dialog fields are shared by every stage, and each failure path ends in abortCheck or
 * resetOtaState.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AppInfo
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.OtaDevice
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.databinding.ActivityDeviceOtaBinding
import com.android.youtao.cachito.databinding.DialogOtaUpgradeProgressBinding
import com.android.youtao.cachito.ext.hexToDecimal
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.helper.ABOtaHelper
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.DownloadResponse
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.OtaDeviceListAdapter
import com.android.youtao.cachito.utils.ble.BleManufacturerDataScanner
import com.bluetrum.fota.manager.OtaManager
import com.bluetrum.fota.manager.b_2
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.orhanobut.logger.Logger
import dev.utils.common.FileUtils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * 设备OTA升级页面
 *
 * 流程：
 * 1. 根据设备类型(deviceType)扫描对应设备
 *    - 示空4代(deviceType=38): 扫描 HJ-002 设备
 *    - 示空3.5(deviceType=41): 扫描 ytsk035 设备
 * 2. 向服务器请求最新OTA版本信息
 * 3. 获取设备固件版本号 & 电量
 * 4. 若设备版本 < 服务器版本，弹出固件升级提示框
 * 5. 用户点"立即升级" → 下载固件文件 → 加载固件到OTA SDK → 开始升级 → 显示进度页面
 * 6. OTA完成后手动断开蓝牙连接
 */
class DeviceOtaActivity : BaseViewBindingActivity<ActivityDeviceOtaBinding>() {

    companion object {
        /**
         * Status 0 is passed to the wait-dialog task, the result task and the OK button listener.
         * The cancel button and the delayed post after a finished update pass 1 instead.
         */
        const val DEFAULT_STATUS = 0
    }

    // ==================== 设备状态 ====================
    var deviceType: Int = 0
    /**
     * Created anew by each connectOta call and released in onDestroy. OtaDownloadResponse reaches
     * the OTA handle through it to load and start the firmware.
     */
    @JvmField var otaHelper: ABOtaHelper? = null
    /**
     * Set on the first name match so that later scan results are ignored. resetOtaState and
     * startScan clear it.
     */
    private var deviceFound = false
    /**
     * Set to true as soon as a name matches, before any BLE link exists, so it also blocks further
     * matches. The listeners treat a disconnect as unexpected only while this flag is still true.
     */
    var connected = false
    /**
     * Holds ota_version from the server reply and stays 0 until that reply arrives.
     * CheckHj002Listener treats any value of 0 or less as "no update needed".
     */
    @JvmField var serverVersion = 0
    var downloadUrl = ""
    /**
     * -1 means no version has been received on the current attempt. onOtaPrepared aborts the check
     * while it is still -1, and startScan resets it.
     */
    private var deviceVersion = -1
    /**
     * Written both from manufacturer data during the scan and from the helper's battery callback.
     * startScan resets it to -1.
     */
    var batteryLevel = -1 // 电量信息(0-100)

    // ==================== UI ====================
    var progressDialog: CustomDialog? = null
    /**
     * Published by OtaProgressDialogBinding when the dialog view binds. updateProgress does
     * nothing while this is null, so progress updates sent before binding or after dismissal are
     * dropped.
     */
    private var progressBinding: DialogOtaUpgradeProgressBinding? = null

    // 协程扫描超时任务
    private var timeoutJob: Job? = null
    @JvmField var waitDialog: WaitDialog? = null
    private val adapter: OtaDeviceListAdapter by lazy { OtaDeviceListAdapter() }

    override fun getViewBinding(): ActivityDeviceOtaBinding {
        return ActivityDeviceOtaBinding.inflate(layoutInflater)
    }

    /**
     * The list offers only types 38 and 41. The rest of the screen keys its scan filter, device
     * name and request value off these two numbers.
     */
    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        binding.rvList.layoutManager = layoutManager
        binding.rvList.adapter = adapter
        val deviceList = listOf<OtaDevice>(
            OtaDevice(38, getString(R.string.device_name_shikong4), "https://img.media-host.example/devices/shikong4/img_sk4d_small_pulse_light.png"),
            OtaDevice(41, getString(R.string.device_name_shikong35), "https://img.media-host.example/app_device_for_mode/icon_shikong35.png")
        )
        adapter.submitList(deviceList)

    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        adapter.setOnDebouncedItemClick(block = DeviceOtaListener(this))
    }

    // ==================== 扫描监听 ====================

    /**
     * 根据当前选中的设备类型，注册对应设备名称的扫描监听
     */
    private val scanListener = object : BleManufacturerDataScanner.ScanListener {
        // This overload only extracts battery level; data shorter than 30 characters is ignored.
        // The two characters at indices 20 and 21 go through hexToDecimal, and the result is
        // clamped to 0..100, so 255 becomes 100 and a negative result becomes 0.
        override fun onDeviceFound(manufacturerData: String) {
            if (manufacturerData.length < 30) return
            val powerStr = manufacturerData.substring(20, 22)
            var power = powerStr.hexToDecimal()
            if (power > 100) power = 100
            if (power < 0) power = 0
            Logger.d("onDeviceFound：电量 ($power)")
            batteryLevel = power
        }

        @SuppressLint("MissingPermission")
        override fun onDeviceFound(
            device: BluetoothDevice,
            manufacturerData: String
        ) {
            // Once either flag is set, a device is already being handled, so only the first
            // matching advertisement starts a version check.
            if (connected || deviceFound) return
            val deviceName = device.name
            if (deviceName == null) return

            // Type 41 looks for "ytsk035" and every other type for "HJ-002". The comparison below
            // ignores case.
            val targetName = if (deviceType == 41) "ytsk035" else "HJ-002"
            if (deviceName.equals(targetName, ignoreCase = true)) {
                Logger.d("首次扫描到OTA设备($deviceName): ${device.address}")
                deviceFound = true
                // Both flags are set before the network call so that duplicate advertisements from
                // the still-running scan are dropped.
                connected = true

                // 显示检测中对话框
                val typingMsg = getString(R.string.ota_checking_version)
                runOnUiThread(DeviceOtaWaitDialogTask(this@DeviceOtaActivity, typingMsg, DEFAULT_STATUS))

                val timeoutMsg = getString(R.string.ota_check_timeout)
                // Replaces the 15-second scan timeout from startScan with a 30-second check
                // timeout. This one runs on the lifecycle scope's main dispatcher until abortCheck
                // or an update-needed version reply cancels it.
                timeoutJob?.cancel()
                timeoutJob = lifecycleScope.launch {
                    delay(30_000)
                    Logger.w("OTA检查超时: $timeoutMsg")
                    abortCheck(timeoutMsg)
                }

                val callBack = OtaVersionCallback(this@DeviceOtaActivity, device)
                // The request body carries value 2 for type 38 and 4 for any other type.
                val params = mutableMapOf<String, Int>()
                if (deviceType==38) {
                    params["value"] = 2
                }else{
                    params["value"] = 4
                }
                val callback = LoadOtaVersionResponse(this@DeviceOtaActivity, callBack)
                // The request runs on IO. Every callback call is switched back to Main, because
                // the callbacks touch dialogs and the activity's fields.
                lifecycleScope.launch(Dispatchers.IO) {
                    val dataType = object : TypeToken<AppInfo>() {}.type
                    flow {
                        val response = CsGO.client.post(CsGO.BASE_URL + "/user/getAppVersionInfo") {
                            contentType(ContentType.Application.Json)
                            setBody(GsonFactory.getSingletonGson().toJsonTree(params))
                        }
                        // A non-2xx status throws, which the catch below turns into callback.fail
                        // carrying that status message.
                        if (!response.status.isSuccess()) {
                            throw Exception("failed with status: ${response.status}")
                        }
                        emit(response.body<String>())
                    }.map {
                        // Gson returns null for an empty body, which is why the collector checks
                        // for null before reading the code.
                        GsonFactory.getSingletonGson().fromJson<AppInfo>(it, dataType)
                    }.catch {
                        it.printStackTrace()
                        withContext(Dispatchers.Main){
                            callback.fail(it.message ?: it.toString())
                        }
                    }.collect {
                        // Only code 0 counts as success. Any other code, or a null parse, goes to
                        // fail with the server message or an empty string; LoadOtaVersionResponse
                        // turns that empty string into no toast.
                        if (it!=null && it.code==0){
                            withContext(Dispatchers.Main){
                                callback.success(it)
                            }
                        }else{
                            withContext(Dispatchers.Main){
                                callback.fail(it?.message ?: "")
                            }
                        }
                    }
                }
            }
        }

        // A scan failure ends the attempt through the same abortCheck path as a timeout, with the
        // no-device message.
        override fun onScanFailed(errorCode: Int) {
            Logger.e("OTA设备扫描失败: errorCode=$errorCode")
            val errorMsg = getString(R.string.ota_scan_no_device)
            abortCheck(errorMsg)
        }

        override fun onScanStarted() {
        }
        override fun onScanStopped() {

        }
    }

    // ==================== OTA版本信息 ====================

    /**
     * OTA回调：获取服务器OTA版本信息后执行
     */
    private class OtaVersionCallback(private val activity: DeviceOtaActivity,private val device: BluetoothDevice):(Int,Int)->Unit{
        /**
         * Runs on Main from LoadOtaVersionResponse. Either flag equal to 1 leads to a BLE
         * connection: (0,1) connects, while (0,0) aborts with the latest-version message, which
         * also covers a reply without data.
         */
        override fun invoke(scanStatus:Int,forceUpdate: Int) {
            activity.runOnUiThread(DeviceOtaResultTask(activity, DEFAULT_STATUS))
            if (scanStatus==1 || forceUpdate==1){
                Logger.d("可以升级")
                // If the activity is closing, the method returns without connecting or aborting;
                // onDestroy handles the cleanup.
                if (activity.isFinishing) return
                activity.connectOta(device)
                return
            }
            val msg = activity.getString(R.string.ota_already_latest_version)
            activity.abortCheck(msg)
        }
    }

    /**
     * 加载固件完成后，设置OTA监听并开始升级
     */
    private class LoadAndStartOtaListener (private val activity: DeviceOtaActivity):ABOtaHelper.OnOtaEventListener{
        override fun onOtaReady() {}

        override fun onOtaPrepared() {}

        override fun onReceiveVersion(version: Int, versionDisplay: String) {}

        /**
         * The start event resets the bar to 0 under the upgrading text.
         */
        override fun onOtaStart() {
            activity.updateProgress(
                activity.getString(R.string.control_ota_upgrading),
                0
            )
        }

        /**
         * A link drop counts as a failure only while connected is still true. A disconnect that
         * happens after the activity has cleared the flag is ignored.
         */
        override fun onConnectionStateChanged(connected: Boolean) {
            if (!connected && activity.connected) {
                val errorMsg = activity.getString(R.string.control_ota_device_disconnected)
                Toaster.show(errorMsg)
                activity.dismissProgressDialog()
                activity.resetOtaState()
            }
        }

        /**
         * Percent values are passed straight to updateProgress, which writes them into both the
         * bar and the label.
         */
        override fun onOtaUpdating(percent: Int) {
            Logger.d("OTA升级进度: $percent%")
            activity.updateProgress(
                activity.getString(R.string.control_ota_upgrading),
                percent
            )
        }

        override fun onOtaFinish() {}

        /**
         * Shows 100% with the success text, then posts the result task with status 1 on the dialog
         * root 3.5 seconds later. That post happens only if the dialog view is still bound.
         */
        override fun onOtaWaitFinish() {
            activity.updateProgress(
                activity.getString(R.string.control_ota_success_manual),
                100
            )
            activity.progressBinding?.root?.let { root->
                root.postDelayed(DeviceOtaResultTask(activity, 1), 3500)
            }
            // 手动断开OTA设备的蓝牙连接
            activity.otaHelper?.disconnect()
            activity.connected = false
        }

        override fun onOtaPause() {}

        /**
         * The failure reason is formatted into the toast. Clearing the flags afterwards lets a new
         * scan match a device again.
         */
        override fun onOtaFail(errorCode: Int, reason: String) {
            val errorMsg = activity.getString(R.string.control_ota_failed_fmt, reason)
            Toaster.show(errorMsg)
            activity.dismissProgressDialog()
            activity.resetOtaState()
        }

        override fun onReceiveTwsInfo(isFullDuplex: Boolean, isDualMode: Boolean) {}

        override fun onReceiveChannel(isPrimary: Boolean) {}

        override fun onReceiveBatteryLevel(level: Int) {}

        override fun onOtaContinue() {}
    }

    // ==================== 固件下载回调 ====================
    class OtaDownloadResponse(private val activity: DeviceOtaActivity):DownloadResponse<Result>(){
        /**
         * Multiplies as Long before converting to Int, so large byte counts do not overflow; for
         * example, 512 of 2048 bytes gives 25. Progress is skipped when the total is unknown (0 or
         * less).
         */
        override fun onProgress(downloaded: Long, total: Long) {
            Logger.d("OTA固件下载进度: $downloaded - $total")
            if (total > 0) {
                val percent = ((downloaded * 100) / total).toInt()
                activity.updateProgress(activity.getString(R.string.control_ota_downloading), percent)
            }
        }

        /**
         * data.data holds the file path that downloadFirmware packed into the Result. The firmware
         * is started only if the file exists and loadFirmware returns true; a missing helper
         * counts as false.
         */
        override fun success(data: Result) {
            Logger.d("success: ${data.data}")
            activity. updateProgress(
                activity.getString(R.string.control_ota_download_complete), 100
            )

            // 加载固件文件到OTA SDK
            val firmwareFile = FileUtils.getFile(data.data)
            if (firmwareFile.exists()) {
                val success = activity.otaHelper?.loadFirmware(firmwareFile.absolutePath) ?: false
                if (success) {
                    Logger.d("固件文件加载成功，开始OTA升级")
                    activity.updateProgress(
                        activity.getString(R.string.control_ota_upgrading),
                        0
                    )
                    // The listener is swapped before the update starts, so progress and finish
                    // events reach LoadAndStartOtaListener rather than CheckHj002Listener.
                    activity.otaHelper?.setListener(LoadAndStartOtaListener(activity))
                    activity.otaHelper?.ota?.let { ota ->
                        val manager: OtaManager = ota.c
                        manager.j = true
                        manager.b.post(b_2(manager.a, 1))
                        manager.e()
                    }
                } else {
                    val errorMsg = activity.getString(R.string.control_ota_file_load_failed)
                    Toaster.show(errorMsg)
                    activity.dismissProgressDialog()
                    activity.resetOtaState()
                }
            } else {
                val notExistMsg = activity.getString(R.string.control_ota_file_not_exist)
                Toaster.show(notExistMsg)
                activity.dismissProgressDialog()
                activity.resetOtaState()
            }
        }

        /**
         * A download error closes the dialog and clears the flags, the same way a load failure
         * does; the error text itself is not shown.
         */
        override fun fail(error: String) {
            val downloadFailedMsg = activity.getString(R.string.control_firmware_download_failed)
            Toaster.show(downloadFailedMsg)
            activity.dismissProgressDialog()
            activity.resetOtaState()
        }
    }

    // ==================== LoadOtaVersionResponse ====================
    private class LoadOtaVersionResponse(private val activity: DeviceOtaActivity,private val callback: OtaVersionCallback): Response<AppInfo>(){
        /**
         * Stores the version and URL on the activity for later use by CheckHj002Listener and the
         * download step. A reply without data is passed on as (0,0), which ends in the
         * latest-version abort.
         */
        override fun success(data: AppInfo) {
            if (data.data != null) {
                activity.serverVersion = data.data!!.ota_version
                activity.downloadUrl = data.data!!.ota_file_down_url
                val scanStatus = data.data!!.scan_status //判断升级状态
                val forceUpdate = data.data!!.force_update //判断强制升级
                Logger.d("OTA版本信息: serverVersion=${activity.serverVersion}, downUrl=${activity.downloadUrl}, scanStatus=$scanStatus, forceUpdate=$forceUpdate")
                callback.invoke(scanStatus,forceUpdate)
            } else {
                Logger.e("OTA版本信息为空")
                callback.invoke(0,0)
            }
        }

        override fun fail(msg: String) {
            Logger.e("获取OTA版本信息失败: $msg")
            // An empty message becomes null, so abortCheck cleans up without showing a toast.
            activity.abortCheck(msg.ifEmpty { null })
        }
    }

    /**
     * 连接设备并检查固件版本
     * @param device 通过BLE扫描到的设备
     */
    private fun connectOta(device: BluetoothDevice) {
        // Reached only from OtaVersionCallback once the server has allowed an update.
        Logger.d("启动OTA: ${device.address}")

        // 重置状态标志
        resetOtaState()
        // resetOtaState disconnects any earlier helper and clears both flags. deviceFound is set
        // again so the running scan keeps ignoring matches while this connection is set up.
        deviceFound = true

        // 创建OTA SDK实例
        otaHelper = ABOtaHelper(this)

        // 设置OTA监听，接收设备版本信息
        otaHelper?.setListener(CheckHj002Listener(this))
        // The firmware version arrives later through CheckHj002Listener.onReceiveVersion.
        otaHelper?.connect(device)
    }




    /**
     * OTA设备连接状态 & 版本检查监听
     * 由 connectOta() 发起时设置
     */
    class CheckHj002Listener(private val activity: DeviceOtaActivity): ABOtaHelper.OnOtaEventListener{
        override fun onOtaReady() {
            Logger.d("HJ-002 BLE连接就绪，等待版本信息...")
        }

        /**
         * Reaching the prepared state without any version report aborts the check silently.
         */
        override fun onOtaPrepared() {
            if (activity.deviceVersion == -1) {
                Logger.e("HJ-002 未收到版本信息，断开连接")
                activity.abortCheck(null)
            }
        }

        /**
         * For example, device 105 and server 110 leads to the confirm dialog. Server 0, or device
         * 110 against server 110, aborts with the latest-version message.
         */
        override fun onReceiveVersion(versionInt: Int, versionString: String) {
            activity.deviceVersion = versionInt
            val serverVersion = activity.serverVersion
            Logger.d("HJ-002 固件版本: $versionString (raw=$versionInt), 服务器版本: $serverVersion")
            if (serverVersion <= 0 || versionInt >= serverVersion) {
                Logger.d("HJ-002 无需升级")
                activity.abortCheck(activity.getString(R.string.ota_already_latest_version))
                return
            }
            Logger.d("HJ-002 需要升级: 设备版本($versionInt) < 服务器版本($serverVersion)")
            // 停止扫描和超时定时器
            activity.timeoutJob?.cancel()
            activity.timeoutJob = null
            // The timeout and the scan are stopped before asking the user, so the confirm dialog
            // cannot be interrupted by abortCheck.
            BleManufacturerDataScanner.getInstance().stopScan(activity.scanListener)
            // 隐藏"检测中"弹窗
            activity.runOnUiThread(DeviceOtaResultTask(activity, DEFAULT_STATUS))
            if (activity.isFinishing) return
            // The dialog cannot be dismissed by back or outside taps. OK passes status 0 and
            // Cancel passes status 1 to OtaDialogClickListener.
            MessageDialog.show(
                activity.getString(R.string.ota_list_firmware_upgrade),
                activity.getString(R.string.ota_firmware_upgrade_dialog_msg),
                activity.getString(R.string.ota_upgrade_now),
                activity.getString(R.string.common_cancel)
            ).setOkButton(OtaDialogClickListener(activity, DEFAULT_STATUS))
                .setCancelButton(OtaDialogClickListener(activity, 1))
                .setCancelable(false)
        }

        override fun onReceiveBatteryLevel(level: Int) {
            Logger.d("收到设备电量: $level")
            activity.batteryLevel = level
        }

        override fun onReceiveTwsInfo(isFullDuplex: Boolean, isDualMode: Boolean) {}
        override fun onReceiveChannel(isPrimary: Boolean) {}
        override fun onOtaStart() {}
        override fun onOtaUpdating(percent: Int) {}
        override fun onOtaFinish() {}
        override fun onOtaWaitFinish() {}
        override fun onOtaPause() {}
        override fun onOtaFail(errorCode: Int, reason: String) {
            Logger.e("HJ-002 OTA检查失败: $reason")
            activity.abortCheck(null)
        }
        override fun onOtaContinue() {}
        /**
         * During the check, a dropped link only clears the flag and shows no message.
         */
        override fun onConnectionStateChanged(connected: Boolean) {
            Logger.d("HJ-002 连接状态: $connected")
            if (!connected && activity.connected) {
                activity.connected = false
            }
        }
    }

    // ==================== 进度对话框 ====================
    class OtaProgressDialogBinding(private val activity:DeviceOtaActivity): OnBindView<CustomDialog>(R.layout.dialog_ota_upgrade_progress){
        /**
         * Binds the inflated view and forwards it. The three-argument overload publishes the
         * binding to the activity and resets the dialog to 0% in the downloading state.
         */
        override fun onBind(dialog: CustomDialog?, v: View?) = onBind(dialog, v, v?.let(DialogOtaUpgradeProgressBinding::bind))
        fun onBind(
            dialog: CustomDialog?,
            v: View?,
            binding: DialogOtaUpgradeProgressBinding?
        ) {
            binding?.let {
                activity.progressBinding = it
                it.pbOtaProgress.progress = 0
                it.tvOtaProgress.text = "0%"
                it.tvOtaStatus.text = activity.getString(R.string.control_ota_downloading)
            }
        }
    }

    /**
     * 显示 OTA 升级进度对话框（不可取消）
     * 显示后不会自动消失，需要手动通过 dismissProgressDialog() 关闭
     */
    @SuppressLint("SetTextI18n")
    private fun showProgressDialog() {
        // Closes any earlier dialog first, which also clears progressBinding until the new view
        // binds.
        dismissProgressDialog()
        progressDialog = CustomDialog.build()
            .setCancelable(false)
            .setCustomView(OtaProgressDialogBinding(this))
        progressDialog?.show()
    }

    /**
     * 更新进度对话框中的状态和进度条
     * @param status 状态文本
     * @param progress 进度百分比(0~100)
     */
    @SuppressLint("SetTextI18n")
    fun updateProgress(status: String?, progress: Int?) {
        // Exceptions are logged rather than thrown, so callers never fail on a dialog update. A
        // null status leaves the current text unchanged.
        try {
            progressBinding?.let { binding ->
                status?.let { binding.tvOtaStatus.text = it }
                val percent = progress!!
                binding.pbOtaProgress.progress = percent
                binding.tvOtaProgress.text = "${percent}%"
            }
        } catch (e: Exception) {
            Logger.e("更新OTA进度对话框失败: ${e.message}")
        }
    }

    /**
     * 关闭 OTA 升级进度对话框
     */
    fun dismissProgressDialog() {
        // The fields are cleared even if dismiss throws, so later updateProgress calls become
        // no-ops.
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            Logger.e("关闭OTA进度对话框失败: ${e.message}")
        }
        progressDialog = null
        progressBinding = null
    }


    /**
     * Shared exit for the scan and check stages: it cancels the timeout, stops the scan,
     * disconnects the helper, hides the waiting dialog and shows a toast only when the message is
     * not null. deviceFound is left set; startScan clears it on the next attempt.
     */
    fun abortCheck(errorMsg: String?) {
        timeoutJob?.cancel()
        timeoutJob = null
        connected = false
        BleManufacturerDataScanner.getInstance().stopScan(scanListener)
        otaHelper?.disconnect()
        // 隐藏检测中弹窗
        runOnUiThread(DeviceOtaResultTask(this, DEFAULT_STATUS))
        if(errorMsg!=null){
            Toaster.show(errorMsg)
        }
    }



    /**
     * Keeps the helper instance but drops its link and clears both flags.
     */
    fun resetOtaState() {
        otaHelper?.disconnect()
        connected = false
        deviceFound = false
    }

    /**
     * Resets all per-attempt state before scanning. Type 38 uses the prefix "710017" and every
     * other type an empty prefix. Type 41 scans without filters, while other types add one
     * manufacturer-data filter.
     */
    fun startScan() {
        deviceFound = false
        connected = false
        deviceVersion = -1
        batteryLevel = -1 // 重置电量状态
        BleManufacturerDataScanner.getInstance().initialize(this)
        BleManufacturerDataScanner.getInstance().setFilterPrefix(if (deviceType == 38) "710017" else "")

        val filters = if (deviceType == 41){
            null
        }else{
            listOf(ScanFilter.Builder().setManufacturerData(113,byteArrayOf(0x17)).build())
        }

        // If the scan cannot start, the method shows the Bluetooth prompt and returns before any
        // waiting dialog or timeout is created.
        if (!BleManufacturerDataScanner.getInstance().startScan(this, scanListener,filters)) {
            val toast = getString(R.string.ble_please_turn_on_phone_bluetooth)
            Toaster.show(toast)
            return
        }

        val typingMsg = getString(R.string.ota_scanning)
        runOnUiThread(DeviceOtaWaitDialogTask(this, typingMsg, DEFAULT_STATUS))

        val errMsg = getString(R.string.ota_scan_no_device)
        timeoutJob?.cancel()
        // The 15-second scan timeout stays armed until a matching device replaces it with the
        // 30-second check timeout.
        timeoutJob = lifecycleScope.launch {
            delay(15_000)
            Logger.w("OTA检查超时: $errMsg")
            abortCheck(errMsg)
        }
    }


    /**
     * For request 1025, scanning starts only if BLE permissions are granted by the time the result
     * returns; otherwise a toast is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1025) {
            if (this.isGrantedBlePermissions) {
                startScan()
            } else {
                Toaster.show(getString(R.string.permission_location_bluetooth_not_granted))
            }
        }
    }

    /**
     * Beyond disconnecting, clears the helper's ota and listener and removes every pending message
     * on its handler, so queued events cannot reach the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeoutJob?.cancel()
        timeoutJob = null
        BleManufacturerDataScanner.getInstance().stopScan(scanListener)
        runOnUiThread(DeviceOtaResultTask(this, DEFAULT_STATUS))
        dismissProgressDialog()
        otaHelper?.let {
            it.disconnect()
            it.ota = null
            it.listener = null
            it.handler.removeCallbacksAndMessages(null)
        }
        otaHelper = null
    }

    /**
     * 下载固件文件
     * 使用 CsGO.downloadFile 进行下载
     */
    suspend fun downloadFirmware(
        destDir: File,
        filename: String,
        downloadUrl: String,
        callback: DownloadResponse<Result>
    ) {
        // Creates destDir if it is missing and downloads to destDir/filename. The returned path is
        // wrapped in a code-0 Result whose data field holds it. Any exception goes to fail with
        // its message or "Download failed", and both outcomes run on Main.
        try {
            if (!destDir.exists()) destDir.mkdirs()
            val destFile = File(destDir, filename)

            val filePath = CsGO.downloadFile(downloadUrl, destFile, { downloaded, total ->
                // 进度回调在主线程执行
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onProgress(downloaded, total)
                }
            })

            val result = GsonFactory.getSingletonGson().fromJson<Result>(
                """{"code":0,"data":"$filePath","message":"success"}""",
                object : TypeToken<Result>() {}.type
            )

            withContext(Dispatchers.Main) {
                callback.success(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                callback.fail(e.message ?: "Download failed")
            }
        }
    }

}

/*
 * Lists nearby BLE devices whose names start with a fixed prefix. In the default mode it also
 * reads the connected device's firmware version from a notification, so that it can be compared
 * with the version the server reports. initView picks the mode from the "type" extra, builds the
 * list and progress dialog, initializes the Ble instance and requests Bluetooth permissions. When
 * onActivityResult sees request code 1025 with permissions granted, loadAppInfo fetches version
 * info on the IO dispatcher; on success it calls scanBle on the main thread and stores the
 * server's version and file URL. ConnectCallback reacts to connection results, and onDestroy stops
 * scanning and undoes the setup for the current mode.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.heaton.blelibrary.ble.Ble
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice
import cn.com.heaton.blelibrary.ble.utils.ByteUtils
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AppInfo
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.databinding.ActivityOtaListBinding
import com.android.youtao.cachito.ext.BLUETOOTH_PERMISSIONS
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.OtaListAdapter
import com.android.youtao.cachito.utils.AppUtil
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.jieli.jl_bt_ota.util.JL_Log
import com.orhanobut.logger.Logger
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class OtaBleListActivity : BaseViewBindingActivity<ActivityOtaListBinding>() {

    companion object {
        /**
         * Same value as the fallback for the type field and the "type" extra; 1 selects the
         * switch-device mode.
         */
        const val DEFAULT_TYPE = 0
    }

    /**
     * Null until initView assigns it; scanBle dereferences it with !!, so scanBle must not run
     * before initView.
     */
    var ble: Ble<BleDevice>? = null
    private val devices = ArrayList<BleDevice>()
    lateinit var otaListAdapter: OtaListAdapter

    /**
     * 0 is the version-check mode and 1 the switch-device mode; set once in initView and read
     * again in onDestroy and ConnectCallback.onReady.
     */
    var type = 0
    var needOta = false
    var progressDialog: ProgressDialog? = null  //升级OTA检测窗
    /**
     * -1 means no version has been read yet; onChanged overwrites it with the byte decoded from
     * the notification.
     */
    var oldVersion = -1          //旧版本
    /**
     * Filled from the server response in loadAppInfo; stays 0 when the response carries no data.
     */
    var newVersion = 0         //新版本
    var ota_down_file_url = ""     //新版本rul
    var deviceId: String = ""
    var deviceName = ""

    override fun getViewBinding(): ActivityOtaListBinding {
        return ActivityOtaListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        JL_Log.setLog(true)
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            binding.titleTv.text = getString(R.string.text_switch_device)
            binding.desTv.text = getString(R.string.ota_switch_device_desc)
        }
        progressDialog = ProgressDialog(this)
        binding.otaUpdateBtn.setOnClickListener(OtaBleListClickListener(this, 0))
        binding.backBtn.setOnClickListener(OtaBleListClickListener(this, 1))
        otaListAdapter = OtaListAdapter(devices)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.bleList.layoutManager = layoutManager
        binding.bleList.adapter = otaListAdapter
        if (type == 0) {
            progressDialog?.setMessage(getString(R.string.ota_checking_version))
        } else {
            progressDialog?.setMessage(getString(R.string.ota_connecting))
        }

        // Both modes hide the search button. Only modes other than 1 register the status callback,
        // and onDestroy removes it under the same condition.
        ble = BLEConnect.getInstance().initBle(this, BleDeviceOptions(false, null, 26)).ble
        if (type == 1) {
            binding.searchBtn.visibility = View.GONE
        } else {
            binding.searchBtn.visibility = View.GONE
            ble?.setBleStatusCallback(OtaBleListCallback(this@OtaBleListActivity))
        }

        binding.searchBtn.setOnClickListener(OtaBleListClickListener(this, 2))
        otaListAdapter.setOnItemClick(OtaBleListCallback(this@OtaBleListActivity))
        val permissions = XXPermissions(this)
        permissions.permission(BLUETOOTH_PERMISSIONS)
        permissions.description(PermissionDescription())
        permissions.request(OtaBleListCallback(this@OtaBleListActivity))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Permissions are checked again here instead of relying on resultCode, so a user who
        // grants them in settings still triggers loadAppInfo.
        if (requestCode == 1025) {
            if (isGrantedBlePermissions) {
                loadAppInfo()
                Toaster.show(getString(R.string.ble_location_bt_opened))
            } else {
                Toaster.show(getString(R.string.ble_location_bt_denied))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the version-check mode drops connections; in switch-device mode the connection
        // outlives this screen.
        if (type == 0) {
            ble?.disconnectAll()
        }
        ble?.stopScan()
        if (type != 1) {
            ble?.setBleStatusCallback(null)
        }
        progressDialog?.dismiss()
    }


    class ConnectCallback(val activity: OtaBleListActivity) : BleConnectCallback<BleDevice>() {
        override fun onConnectFailed(device: BleDevice?, errorCode: Int) {
            super.onConnectFailed(device, errorCode)
            activity.progressDialog?.dismiss()
        }

        override fun onConnectionChanged(device: BleDevice?) {}
        override fun onReady(p0: BleDevice?) {
            // A null device leaves the progress dialog open and the UI unchanged.
            val device = p0 ?: return
            activity.deviceName = device.bleName
            activity.binding.connectName.text =
                activity.getString(
                    R.string.ble_current_connected_device,
                    activity.deviceName
                )
            if (activity.type == 0) {
                activity.binding.otaUpdateBtn.visibility = View.VISIBLE
                // Local to this enableNotify registration, so repeated notifications post the
                // follow-up task only once.
                var updateShown = false
                activity.ble?.enableNotify(device, true, object : BleNotifyCallback<BleDevice>() {
                    override fun onChanged(device: BleDevice, characteristic: BluetoothGattCharacteristic) {
                        try {
                            val nowDate: String = ByteUtils.bytes2HexStr(characteristic.value)
                            Logger.e("ByteUtils-Data: $nowDate")
                            // Takes hex characters 2 and 3, which is the second byte when each
                            // byte prints as two digits. For example, value 01 0A gives "010A",
                            // then "0A", which decodes to 10.
                            val nowDateDet = nowDate.substring(2, 4)
                            activity.oldVersion = Integer.decode("0x$nowDateDet").toInt()
                            // Two hex digits decode to 0..255, so this holds whenever parsing
                            // succeeded.
                            if (activity.oldVersion != -1) {
                                if (!updateShown) {
                                    updateShown = true
                                    activity.runOnUiThread(
                                        ActivityTaskRunnable(1, activity, device)
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // A value shorter than two bytes makes substring throw and lands here,
                            // which ends the check and shows the already-latest text.
                            e.printStackTrace()
                            activity.progressDialog?.dismiss()
                            activity.binding.otaUpdateBtn.text = activity.getString(
                                R.string.ota_already_latest_version
                            )
                        }
                    }

                    override fun onNotifySuccess(device: BleDevice) {
                        super.onNotifySuccess(device)
                        Logger.e("onNotifySuccess")
                    }
                })
            } else {
                // Other modes only needed the connection, so the dialog closes right away.
                activity.progressDialog?.dismiss()
            }
        }
    }

    fun loadAppInfo() {
        val map = mutableMapOf<String, Any?>()
        // Sent as the JSON body {"Top":1}.
        map["Top"] = 1
        val callback = object : Response<AppInfo>() {
            override fun success(t: AppInfo) {
                // Scanning starts before the version fields are set; both happen in this same
                // main-thread call, before any scan callback.
                scanBle()
                t.data?.let {
                    newVersion = it.ota_version
                    ota_down_file_url = it.ota_file_down_url
                }
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // This local shadows the activity's type field inside the coroutine; here it is the
            // Gson target type.
            val type = object : TypeToken<AppInfo>() {}.type
            flow {
                val response = CsGO.client.post("${CsGO.baseUrl}/user/getAppVersionInfo") {
                    contentType(ContentType.Application.Json)
                    setBody(GsonFactory.getSingletonGson().toJsonTree(map))
                }
                // A non-2xx status is thrown and turned into null by catch below, so it ends up in
                // callback.fail.
                if (!response.status.isSuccess()) {
                    throw Exception("failed with status: ${response.status}")
                }
                emit(response.body<String>())
            }.map {
                // Unparseable responses become null and are reported as a failure
                try {
                    GsonFactory.getSingletonGson().fromJson<AppInfo>(it, type)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                it.printStackTrace()
                emit(null)
            }.collect { result ->
                if (result != null && result.code == 0) {
                    withContext(Dispatchers.Main) { callback.success(result) }
                } else {
                    withContext(Dispatchers.Main) { callback.fail(result?.message ?: "") }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun scanBle() {
        // Returns without touching the list when the connect permission is missing or the activity
        // is closing.
        if (!AppUtil.checkHasConnectPermission(this) || isFinishing) {
            return
        }

        // Disabled Bluetooth only shows a toast; the scan below still starts.
        if (ble?.isBleEnable == false) {
            Toaster.show(getString(R.string.ble_please_turn_on_phone_bluetooth))
        }
        // Resets the list, then puts the first already-connected device at the top so it remains
        // listed while scanning.
        otaListAdapter.setDeviceItems(arrayListOf())
        if (ble!!.connectedDevices.isNotEmpty()) {
            otaListAdapter.getDeviceItems().add(ble!!.connectedDevices[0])
        }
        ble?.startScan(object : BleScanCallback<BleDevice?>() {
            override fun onLeScan(device: BleDevice?, i: Int, bytes: ByteArray?) {
                // Unnamed devices and names without the "MB08" prefix are ignored.
                if (device == null || device.bleName.isNullOrEmpty() || !device.bleName.startsWith("MB08")) {
                    return
                }
                // Dedupes by address, because a scan reports the same device many times.
                if (otaListAdapter.getDeviceItems()
                        .none { it.bleAddress == device.bleAddress }
                ) {
                    otaListAdapter.devices.add(device)
                    Log.e("数据长度===", otaListAdapter.devices.size.toString() + "")
                    // Notifies only the new last row instead of redrawing the whole list.
                    otaListAdapter.notifyItemInserted(otaListAdapter.itemCount - 1)
                }
            }
        })
    }
}

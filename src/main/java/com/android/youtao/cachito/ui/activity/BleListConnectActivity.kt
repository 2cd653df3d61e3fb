/*
 * Lists nearby BLE devices through the shared BLEConnect instance, with item clicks going to
 * BleListCallback. initView sets up the list, shows the currently connected device and requests
 * Bluetooth permissions through XXPermissions, again with a BleListCallback. scanDevices first
 * loads the library's already connected devices into the adapter and then appends scanned devices
 * whose names contain "MB08", once per address. A MessageEvent with id 200 dismisses the loading
 * indicator and refreshes both the list and the connected-device label.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityBleListConnectBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.BLUETOOTH_PERMISSIONS
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.adapter.BleConectListAdapter
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger

class BleListConnectActivity : BaseViewBindingActivity<ActivityBleListConnectBinding>() {


    /**
     * Created lazily on first use; the RecyclerView, the click listener and the scan callback all
     * share this one instance.
     */
    val adapter by lazy { BleConectListAdapter() }

    companion object {
        const val index = 0
    }


    override fun getViewBinding(): ActivityBleListConnectBinding {
        return ActivityBleListConnectBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        binding.backBtn.setOnDebouncedClick(
            action = { finish() }
        )
        // Item clicks go to a BleListCallback; a separate instance of the same class receives the
        // permission result in initView.
        adapter.setOnItemClickListener(BleListCallback(this))
    }

    /**
     * 初始化 BLE 设备列表视图
     * 功能包括：
     * 1. 配置 RecyclerView 布局
     * 2. 显示已连接设备信息
     * 3. 检查并请求 BLE 相关权限
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // 配置设备列表的RecyclerView
        binding.rvList.apply {
            layoutManager = LinearLayoutManager(this@BleListConnectActivity)  // 设置线性布局管理器
            adapter = this@BleListConnectActivity.adapter  // 绑定适配器
        }

        // The label changes only when a device is connected; otherwise it keeps its layout text.
        BLEConnect.instance.currentConnectDevice?.let { device ->
            binding.tvConnectName.text = getString(R.string.ble_current_connected_device, device.bleName)
        }


        // 检查并请求BLE权限
        XXPermissions(this).permission(BLUETOOTH_PERMISSIONS).description(PermissionDescription()).request(
            BleListCallback(this)
        )

    }

    override fun onMessageEvent(event: Any) {
        when (event) {
            is MessageEvent ->{
                // Only event id 200 is handled; other ids and any non-MessageEvent values are
                // ignored.
                when (event.eventId) {
                    200 -> {
                       dismissLoading()
                        BLEConnect.instance.currentConnectDevice?.let { device ->
                            binding.tvConnectName.text = getString(R.string.ble_current_connected_device, device.bleName)
                        }
                        // Redraws every row after the connected device changes, since no single
                        // changed position is known here.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 处理权限请求结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的Intent数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For request code 1025 the permissions are checked again, and resultCode is not read.
            1025 -> {
                // 检查权限是否已授予
                if (isGrantedBlePermissions) {
                    // 权限已授予，开始扫描
                    scanDevices()
                    Toaster.show(getString(R.string.ble_location_bt_opened))
                } else {
                    // 权限被拒绝
                    Toaster.show(getString(R.string.ble_location_bt_denied))
                }
            }
        }
    }

    /**
     * 开始扫描 BLE 设备
     * 功能包括：
     * 1. 检查蓝牙支持状态
     * 2. 检查蓝牙是否开启
     * 3. 启动设备扫描
     * 4. 处理扫描结果
     */
    fun scanDevices() {
        // 检查设备是否支持BLE
        if (BLEConnect.instance.ble?.isSupportBle(this) == false) {
            // Because the comparisons are against false, a null ble passes both checks; the later
            // ble?. calls then do nothing, so no scan starts.
            Toaster.show(getString(R.string.ble_device_not_supported_ble))
            return
        }
        // 检查蓝牙是否开启
        if (BLEConnect.instance.ble?.isBleEnable() == false) {
            Toaster.show(getString(R.string.ble_please_turn_on_phone_bluetooth))
            return
        }
        // 开始扫描设备
        Logger.d("start Scan" + "")
        // 获取已连接的设备并更新 adapter


     val connectedDevices =  BLEConnect.instance.ble?.connectedDevices

        if ( connectedDevices != null){
            // Already connected devices are shown first; submitList replaces whatever the list
            // held, and scan results are appended after it.
            adapter.submitList( connectedDevices)
        }
        // 启动扫描
        BLEConnect.instance.ble?.startScan(object : BleScanCallback<BleDevice>() {
            override fun onLeScan(device: BleDevice?, rssi: Int, scanRecord: ByteArray?) {
                // A null device also gives a null name, so this return covers that case and the
                // device!! below cannot throw.
                if (device?.bleName.isNullOrEmpty()) {
                    return
                }
                Logger.d("onLeScan: ${device!!.bleName}" + "=====")
                // Devices whose names lack "MB08" are never listed.
                if (device.bleName.contains("MB08")) {
                    // Advertisements repeat, so a device whose bleAddress is already listed is
                    // skipped; two reports with the same address add one row.
                    if (adapter.items.toTypedArray().any { (it as BleDevice).bleAddress == device.bleAddress }) {
                        return
                    }
                    adapter.add(device)
                }
            }

            override fun onStart() {
                // 扫描开始时的回调
                Logger.d("onStart")
            }

            // Scan start and stop are only logged; the list keeps its rows after the scan stops.
            override fun onStop() {
                // 扫描结束时的回调
                Logger.d("onStop")
            }
        })

    }


}

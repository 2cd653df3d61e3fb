/*
 * Runs an over-the-air firmware update of a BLE device through the ABOta library. connect() builds
 * a fresh ABOta wired to this helper's event listener and send callback, then opens a GATT link.
 * The GATT callbacks chain service discovery, a notification subscription on the OTA data-in
 * characteristic and, when present, on the control characteristic, then an MTU request of 517.
 * When the MTU arrives the helper marks itself ready and informs ABOta; ABOta's outgoing packets
 * go through sendCallback to data-out, and data-in notifications are fed back to ABOta. ABOta
 * status and version events, plus battery levels parsed from control notifications, reach one
 * OnOtaEventListener on the main thread through dispatchEvent.
 */
package com.android.youtao.cachito.helper

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.hexToDecimal
import com.android.youtao.cachito.utils.AesCmacUtil
import com.bluetrum.fota.abota.ABOta
import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.UUID

/**
 * ABOta OTA 升级管理
 *
 * OTA专用GATT服务: uuid="ff12"
 * OTA UUID列表:
 *   - OTA_SERVICE_UUID: "0000ff12-0000-1000-8000-00805f9b34fb"
 *   - OTA_DATA_IN_UUID: "0000ff14-0000-1000-8000-00805f9b34fb"
 *   - OTA_DATA_OUT_UUID: "0000ff15-0000-1000-8000-00805f9b34fb"
 */
@SuppressLint("MissingPermission")
class ABOtaHelper(private val context: Context) {

    companion object {
        /** OTA 升级 Service */
        val OTA_SERVICE_UUID: UUID = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb")

        /**
         * Characteristic the device notifies on; its notifications are forwarded to ABOta, and its
         * CCCD is the first descriptor written after discovery.
         */
        val OTA_DATA_IN_UUID: UUID = UUID.fromString("0000ff14-0000-1000-8000-00805f9b34fb")

        /**
         * Characteristic that sendCallback writes outgoing OTA packets to, always as
         * write-without-response.
         */
        val OTA_DATA_OUT_UUID: UUID = UUID.fromString("0000ff15-0000-1000-8000-00805f9b34fb")

        /**
         * Standard Client Characteristic Configuration descriptor; writing
         * ENABLE_NOTIFICATION_VALUE to it turns on notifications for both the OTA and the control
         * characteristic.
         */
        private val cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** 电量读取/控制通道 Service */
        val CONTROL_SERVICE_UUID: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")

        /** 电量通知 Characteristic */
        val CONTROL_NOTIFY_UUID: UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Every callback arrives through dispatchEvent, so implementations run on the main thread;
     * onOtaReady can fire twice, once from MTU completion and once from ABOta status 0.
     */
    interface OnOtaEventListener {
        fun onConnectionStateChanged(connected: Boolean)
        fun onReceiveChannel(isLeftChannel: Boolean)
        fun onReceiveTwsInfo(isTws: Boolean, isTwsConnected: Boolean)
        fun onReceiveVersion(version: Int, versionString: String)
        fun onOtaReady()
        fun onOtaStart()
        fun onOtaUpdating(progress: Int)
        fun onOtaPrepared()
        fun onOtaPause()
        fun onOtaWaitFinish()
        fun onOtaFail(errorCode: Int, errorDescription: String)
        fun onOtaFinish()
        fun onOtaContinue()
        fun onReceiveBatteryLevel(level: Int)
    }

    internal var listener: OnOtaEventListener? = null

    private var gatt: BluetoothGatt? = null
    /**
     * A new instance is created on every connect(), so loadFirmware must run after connect(),
     * because it hands the data to whichever instance is current.
     */
    var ota: ABOta? = null
    val abOta: ABOta? get() = ota
    private var otaService: BluetoothGattService? = null
    private var otaDataInCharacteristic: BluetoothGattCharacteristic? = null
    private var otaDataOutCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Set only when the control service, its notify characteristic and that characteristic's CCCD
     * all exist and enabling notifications succeeded; onDescriptorWrite uses it to choose between
     * subscribing it and requesting the MTU directly.
     */
    private var bhNotifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Default ATT MTU until onMtuChanged stores the negotiated value; getMaxPacketSize() subtracts
     * the 3-byte ATT header, so 23 gives 20. disconnect() doesn't reset it.
     */
    private var mtu = 23
    private val mainHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = mainHandler
    /** MTU 是否已协商完成，只有 ready == true 才表示 OTA 通道可用 */
    private var ready = false

    fun setListener(listener: OnOtaEventListener) {
        this.listener = listener
    }

    // ===========================
    // 连接管理
    // ===========================

    fun connect(device: BluetoothDevice) {
        // Closing any previous link first keeps a single BluetoothGatt open and clears the cached
        // characteristics, so sendCallback can't write through stale references.
        disconnect()
        ready = false

        ota = ABOta().also { otaInstance ->
            otaInstance.setEventListener(abOtaEventListener)
            otaInstance.setSendCallback(sendCallback)
        }

        // autoConnect=false requests a direct connection, and TRANSPORT_LE forces BLE on dual-mode
        // devices.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    fun disconnect() {
        gatt?.let {
            it.disconnect()
            // A closed BluetoothGatt can't be reused, which is why connect() always opens a new
            // one.
            it.close()
        }
        gatt = null
        otaService = null
        otaDataInCharacteristic = null
        otaDataOutCharacteristic = null
        bhNotifyCharacteristic = null
        ready = false
    }

    /**
     * 加载升级文件并设置为 ABOta 的升级数据
     */
    fun loadFirmware(filePath: String): Boolean {
        // Reads the whole file into memory; an IOException, such as a missing or unreadable file,
        // returns false before ABOta is touched.
        val otaData = try {
            val file = File(filePath)
            FileInputStream(file).use { fis ->
                ByteArray(fis.available()).also { fis.read(it) }
            }
        } catch (e: IOException) {
            Logger.t("ABOtaHelper").e("读取OTA文件失败: ${e.message}")
            return false
        }
        return try {
            // If connect() hasn't run yet, ota is null, nothing is set, and the method still
            // returns true.
            ota?.setOtaData(otaData)
            true
        } catch (e: Exception) {
            Logger.t("ABOtaHelper").e("设置OTA数据失败: ${e.message}")
            false
        }
    }

    // ===========================
    // BluetoothGattCallback
    // ===========================

    private val gattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            when (newState) {
                // The listener hears connected=true before discovery has run, so the OTA channel
                // isn't usable until onOtaReady.
                BluetoothProfile.STATE_CONNECTED -> {
                    Logger.t("ABOtaHelper").d("BLE已连接，开始发现服务")
                    dispatchEvent { it.onConnectionStateChanged(true) }
                    gatt.discoverServices()
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    Logger.t("ABOtaHelper").d("BLE已断开连接")
                    // Only ready is cleared here; gatt and the cached characteristics stay set
                    // until disconnect() or the next connect().
                    ready = false
                    dispatchEvent { it.onConnectionStateChanged(false) }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger.t("ABOtaHelper").e("发现服务失败，status=$status")
                // A failed discovery closes the link from this side, so the listener is told about
                // the disconnect here directly.
                disconnect()
                dispatchEvent { it.onConnectionStateChanged(false) }
                return
            }
            // 查找ABOT OTA专用Service
            otaService = gatt.getService(OTA_SERVICE_UUID)
            // A missing OTA service or characteristic ends setup with only a log line, leaving
            // ready false and the listener uninformed.
            if (otaService == null) {
                Logger.t("ABOtaHelper").e("未找到OTA Service (UUID: $OTA_SERVICE_UUID)")
                return
            }

            otaDataInCharacteristic = otaService?.getCharacteristic(OTA_DATA_IN_UUID)
            otaDataOutCharacteristic = otaService?.getCharacteristic(OTA_DATA_OUT_UUID)

            if (otaDataInCharacteristic == null || otaDataOutCharacteristic == null) {
                Logger.t("ABOtaHelper").e("未找到OTA Characteristic")
                return
            }

            // 启用 otaDataIn 的通知
            if (gatt.setCharacteristicNotification(otaDataInCharacteristic, true)) {
                val descriptor = otaDataInCharacteristic?.getDescriptor(cccdUuid)
                if (descriptor != null) {

                    // API 33 added the writeDescriptor overload that takes the value; older
                    // releases need the value stored on the descriptor first.
                    if (Build.VERSION.SDK_INT >= 33) {
                        gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    } else {
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        gatt.writeDescriptor(descriptor)
                    }
                    // writeDescriptor回调在 onDescriptorWrite 中处理，之后请求MTU
                } else {
                    Logger.t("ABOtaHelper").e("未找到CCC描述符")
                    return
                }
            } else {
                Logger.t("ABOtaHelper").e("订阅OTA Data In失败")
                return
            }

            // 同时读取电量通知 Characteristic 并订阅（可能为null或无CCCD，不阻塞OTA流程）
            val bhService = gatt.getService(CONTROL_SERVICE_UUID)
            if (bhService == null) {
                Logger.t("ABOtaHelper").d("未找到控制通道 Service（无电量上报），跳过订阅")
                return
            }
            val bhChar = bhService.getCharacteristic(CONTROL_NOTIFY_UUID)
            if (bhChar == null) {
                Logger.t("ABOtaHelper").d("未找到控制通道 Notify 特征，跳过订阅")
                return
            }
            val bhDescriptor = bhChar.getDescriptor(cccdUuid)
            if (bhDescriptor == null) {
                Logger.t("ABOtaHelper").e("未找到控制通道 CCC 描述符")
                return
            }
            if (gatt.setCharacteristicNotification(bhChar, true)) {
                // 保存引用，供 onDescriptorWrite 中订阅其 CCC 描述符
                bhNotifyCharacteristic = bhChar
            } else {
                Logger.t("ABOtaHelper").e("订阅控制通道通知失败")
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            // Both CCCD writes complete here and are told apart by the UUID of the owning
            // characteristic.
            val isOtaDataInDescriptor =
                descriptor.characteristic?.uuid == OTA_DATA_IN_UUID

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Order of steps: OTA CCCD, then the control CCCD if bhNotifyCharacteristic was
                // saved, then requestMtu(517), the largest MTU Android requests.
                if (isOtaDataInDescriptor) {
                    // otaDataIn 订阅成功，订阅控制通道电量通知
                    val bhDescriptor = bhNotifyCharacteristic?.getDescriptor(cccdUuid)
                    if (bhDescriptor != null) {
                        if (Build.VERSION.SDK_INT >= 33) {
                            gatt.writeDescriptor(
                                bhDescriptor,
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            bhDescriptor.value =
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            gatt.writeDescriptor(bhDescriptor)
                        }
                        // 等待电量通知 onDescriptorWrite 再 requestMtu
                    } else {
                        // 无电量通道（bhDescriptor 为 null），直接 requestMtu
                        gatt.requestMtu(517)
                    }
                } else {
                    // 控制通道 CCCD 写入完成，此时双通道均已订阅就绪，请求 MTU
                    gatt.requestMtu(517)
                }
            } else {
                // When the OTA CCCD write fails, no MTU is requested, so onMtuChanged never runs
                // and ready stays false.
                Logger.t("ABOtaHelper").e("写入描述符失败，status=$status")
                // 仅控制通道描述符写入失败时仍请求 MTU
                if (!isOtaDataInDescriptor) {
                    gatt.requestMtu(517)
                }
            }
        }

        // status isn't checked, so whatever mtu is reported becomes the packet basis; for example,
        // 517 gives 514-byte packets from getMaxPacketSize().
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            Logger.t("ABOtaHelper").d("MTU协商完成: mtu=$mtu, status=$status")
            this@ABOtaHelper.mtu = mtu
            ready = true
            // The helper's own mtu and ready are updated before ABOta and the listener are called.
            ota?.c?.f()
            dispatchEvent { it.onOtaReady() }
        }

        // API < 33 使用此回调
        @Deprecated("Deprecated in API 33, use overload with value parameter")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            // On older APIs the notified bytes are available only through the characteristic
            // object, so they are read here at once.
            handleNotification(characteristic, characteristic.value)
        }

        // API 33+ 使用此回调，value 直接由系统提供
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            handleNotification(characteristic, value)
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Each successful write completion is passed to ABOta; a failed write is only
                // logged and ABOta is not told.
                ota?.c?.j()
            } else {
                Logger.t("ABOtaHelper").e("写入特征值失败，status=$status")
            }
        }
    }

    /** 统一处理通知数据，供两个 onCharacteristicChanged 重载共用 */
    private fun handleNotification(characteristic: BluetoothGattCharacteristic, value: ByteArray?) {
        // A null value, possible on the pre-33 path, is dropped before any routing.
        if (value == null) return
        // Control notifications never reach ABOta; a notification from any other characteristic is
        // forwarded to it.
        if (characteristic.uuid == CONTROL_NOTIFY_UUID) {
            // 电量通知：每个包独立判断，长度不符时跳过
            val hex = AesCmacUtil.bytesToHex(value)
            // Packets whose hex string is 32 characters or longer are ignored completely.
            if (hex.length < 32) {
                if (hex.length < 8) return  // 至少需要8个hex字符才能读取第4字节
                // Example: the 4-byte packet 01 02 03 64 gives hex "01020364", and characters 6..8
                // are "64", which is 100; any value above 100 is clamped to 100.
                val batteryLevel = hex.substring(6, 8).hexToDecimal()
                val clamped = batteryLevel.coerceIn(0, 100)
                Logger.t("ABOtaHelper").d("收到设备电量: $clamped%")
                dispatchEvent { it.onReceiveBatteryLevel(clamped) }
                return
            }
            return
        }
        ota?.c?.g(value)
    }

    // ===========================
    // ABOta.EventListener
    // ===========================

    private val abOtaEventListener = object : ABOta.EventListener {

        override fun onReceiveChannel(left: Boolean) {
            dispatchEvent { it.onReceiveChannel(left) }
        }

        override fun onReceiveTwsInfo(pair: Boolean, connected: Boolean) {
            dispatchEvent { it.onReceiveTwsInfo(pair, connected) }
        }

        override fun a(version: Int) {
            val ver0 = (version shr 12) and 0xF
            val ver1 = (version shr 8) and 0xF
            val ver2 = (version shr 4) and 0xF
            val ver3 = version and 0xF
            val versionStr = "%d.%d.%d.%d".format(ver0, ver1, ver2, ver3)
            Logger.t("ABOtaHelper").d("获取到固件版本号: $versionStr")
            dispatchEvent { it.onReceiveVersion(version, versionStr) }
        }

        // status selects the listener callback; code holds the progress value for status 2 and the
        // error code for status 7.
        override fun b(status: Int, code: Int) {
            Logger.d("onStatusChanged: $status")
            // Any unlisted status dispatches nothing.
            when (status) {
                0 -> dispatchEvent { it.onOtaReady() }
                1 -> dispatchEvent { it.onOtaStart() }
                2 -> dispatchEvent { it.onOtaUpdating(code) }
                3 -> dispatchEvent { it.onOtaPrepared() }
                4 -> dispatchEvent { it.onOtaPause() }
                5 -> dispatchEvent { it.onOtaFinish() }
                6 -> dispatchEvent { it.onOtaWaitFinish() }
                7 -> {
                    // Known error codes map to localized strings; any other code uses
                    // ota_error_unknown with the code formatted into it.
                    val desc = when (code) {
                        1 -> context.getString(R.string.ota_error_same_firmware)
                        2 -> context.getString(R.string.ota_error_key_mismatch)
                        11 -> context.getString(R.string.ota_error_crc)
                        4097 -> context.getString(R.string.ota_error_device_refused)
                        4100 -> context.getString(R.string.ota_error_tws_disconnected)
                        4099 -> context.getString(R.string.ota_error_timeout)
                        else -> context.getString(R.string.ota_error_unknown, code)
                    }
                    dispatchEvent { it.onOtaFail(code, desc) }
                }
            }
        }
    }

    // ===========================
    // ABOta.SendCallback
    // ===========================

    private val sendCallback = ABOta.SendCallback { data ->
        @Suppress("DEPRECATION")
        val characteristic = otaDataOutCharacteristic ?: return@SendCallback
        // Packets are sent as write-without-response, and onCharacteristicWrite passes each
        // successful completion to ABOta. While data-out is null, as before discovery or after
        // disconnect(), the data is dropped without error.
        if (Build.VERSION.SDK_INT >= 33) {
            gatt?.writeCharacteristic(
                characteristic,
                data,
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            )
        } else {
            characteristic.value = data
            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            gatt?.writeCharacteristic(characteristic)
        }
    }

    // ===========================
    // 工具方法
    // ===========================

    val isUpdating: Boolean get() = ota?.isUpdating() == true

    /** OTA 单包最大字节数，动态随当前协商 MTU 更新 */
    fun getMaxPacketSize(): Int = mtu - 3

    /** OTA 通道是否已就绪（MTU 协商完成后为 true） */
    val isReady: Boolean get() = ready

    /**
     * GATT callbacks arrive on a binder thread, so those events are posted to the main looper,
     * while calls made on the main thread run at once. The listener is captured at dispatch time,
     * so a posted event still goes to that listener even if setListener changes it before the post
     * runs.
     */
    private fun dispatchEvent(action: (OnOtaEventListener) -> Unit) {
        listener?.let {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action(it)
            } else {
                mainHandler.post { action(it) }
            }
        }
    }
}

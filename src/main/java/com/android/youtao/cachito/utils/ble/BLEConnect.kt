/*
 * Keeps one app-wide Bluetooth LE session, and initBle() must run first, since scan(), connect()
 * and writes return silently while ble is null. scan() matches advertisements with
 * isTargetDevice() and hands the match to connect(), and onReady() then makes it
 * currentConnectDevice, marks it authenticated and turns on battery notifications. Every outgoing
 * string passes withContinueTime() and CommandFrame.toBytes() in write(), and the per-channel
 * loops are main-thread coroutines that call write() again and again. Each initBle() bumps
 * sessionToken, so a delayed release or reconnect scheduled for an older session does nothing, and
 * state changes reach the single OnConnectState listener on the main thread.
 */
package com.android.youtao.cachito.utils.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.com.heaton.blelibrary.ble.Ble
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.RemoteSend
import com.android.youtao.cachito.data.enums.BLEConnectionState
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.hexToDecimal
import com.android.youtao.cachito.ext.toFourHexString
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.startPost
import com.android.youtao.cachito.utils.AesCmacUtil
import com.android.youtao.cachito.utils.GsonUtils
import com.hjq.toast.Toaster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * GATT link to the devices that are driven over a connection instead of advertising (ids 25, 26,
 * 41). Finds the device by scanning, keeps one connection, writes command frames to its write
 * characteristic and plays command loops, one per channel (sx / pj). In remote mode the commands go
 * to the server instead, as in BleAdvertiserHelper.
 */
@SuppressLint("MissingPermission")
class BLEConnect private constructor() {

    /**
     * Listener for connection progress and battery level; connectionState() is always delivered on
     * the main thread by notifyState().
     */
    interface OnConnectState {
        fun connectionState(state: BLEConnectionState, msg: String)

        /** Battery level (0..100) reported by the connected device. */
        fun notifyDl(deviceMac: String?, power: Int, bleName: String)
    }

    companion object {
        private const val TAG = "BLEConnect"

        /** Control service and its battery notification, as on the OTA path (ABOtaHelper). */
        private val CONTROL_SERVICE_UUID: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        /**
         * Both UUIDs are handed to the library in initBle(), and notifyCallback reads the battery
         * level from the notify characteristic's packets.
         */
        private val CONTROL_NOTIFY_UUID: UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb")

        /**
         * Scan window handed to the library; if it ends without a match, onStop() reports
         * DISCONNECTED.
         */
        private const val SCAN_PERIOD_MS = 10_000L
        /**
         * Grace period of scheduleRelease(), during which a new initBle() keeps the session alive.
         */
        private const val RELEASE_DELAY_MS = 600L
        /**
         * Wait before each automatic reconnect posted by onDisconnected().
         */
        private const val RECONNECT_DELAY_MS = 1_000L
        /**
         * Automatic reconnects allowed per lost link; reconnectCount goes back to 0 in onReady()
         * or once the attempts run out.
         */
        private const val MAX_RECONNECT = 3
        /**
         * Floor for one loop step, so a command with time 0 still waits 50 ms before the next
         * write.
         */
        private const val MIN_STEP_MS = 50L
        /**
         * Length of a remote command once its dashes are stripped; a five-group frame of 8, 4, 4,
         * 4 and 10 digits makes 30, and anything else is dropped.
         */
        private const val VALID_COMMAND_LENGTH = 30

        /** Device code (third frame byte, "7100DD") per device id. */
        private val DEVICE_CODES = mapOf(25 to 0x05, 26 to 0x06, 41 to 0x0B)

        /**
         * The getter gets another JVM name because getInstance() is declared explicitly below and
         * would otherwise clash with it.
         */
        @get:JvmName("instanceValue")
        val instance: BLEConnect by lazy { BLEConnect() }

        fun getInstance(): BLEConnect = instance

        /** Bluetooth was switched on or off. */
        fun onBleEnableChanged(connect: BLEConnect, isOn: Boolean) {
            // Switching Bluetooth back on rescans only while a session is open and nothing is
            // connected, so a released instance stays idle.
            if (isOn) {
                if (connect.sessionActive && !connect.isConnected) connect.scan()
            } else {
                // Switching off stops both loops and clears the link flag, so
                // checkDeviceAuthenticated() fails until onReady() runs again;
                // currentConnectDevice is not touched here.
                connect.stopAllLooper()
                connect.authenticated = false
                connect.notifyState(
                    BLEConnectionState.DISCONNECTED,
                    connect.text(R.string.ble_please_turn_on_phone_bluetooth)
                )
            }
        }
    }

    /**
     * Created once in initBle() and kept across sessions; later sessions only register its status
     * callback again.
     */
    var ble: Ble<BleDevice>? = null
        private set

    /** The device of the current connection; null when none is up. */
    var currentConnectDevice: BleDevice? = null
        private set

    /**
     * True only for a device that reached onReady() and that the library still reports as
     * connected.
     */
    val isConnected: Boolean
        get() = currentConnectDevice?.isConnected == true

    /**
     * Function form for Java callers, renamed so it does not clash with the property's own getter.
     */
    @JvmName("isConnectedNow")
    fun isConnected(): Boolean = isConnected

    /**
     * Replaced by each initBle(): deviceId picks the scan match and the frame rewrite, and
     * isRemote sends everything to the server.
     */
    private var options = BleDeviceOptions()
    private var appContext: Context? = null
    private var onConnectState: OnConnectState? = null
    private val main = Handler(Looper.getMainLooper())
    /**
     * Loops and the release timer run here on the main thread; SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var sxLoopJob: Job? = null
    private var pjLoopJob: Job? = null
    private var releaseJob: Job? = null
    /**
     * Bumped by every initBle(); scheduleRelease() and the reconnect timer capture it and give up
     * if it has changed.
     */
    private var sessionToken = 0
    /**
     * True between initBle() and release(); it gates automatic reconnects and the rescan when
     * Bluetooth comes back on.
     */
    private var sessionActive = false
    /**
     * Set by disConnect() and cleared by scan() and connect(), so a drop the user asked for is not
     * reconnected.
     */
    private var userDisconnect = false
    private var reconnectCount = 0
    /**
     * Set in onReady() and cleared on every disconnect, on Bluetooth off and by resetAuthState().
     */
    private var authenticated = false

    /** The device a connection is being opened to, until it is ready or fails. */
    private var pendingDevice: BleDevice? = null

    /** Seconds a Manbu run frame keeps the device going; 0 leaves the frame as given. */
    private var continueGoTime = 0

    /**
     * Remote posts run on IO; the scope is made anew in sendRemoteCommand() if it has been
     * cancelled.
     */
    private var remoteScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Jobs of remote posts, cancelled by release(); finished ones are pruned before each new send.
     */
    private val remoteJobs = arrayListOf<Job>()

    /**
     * The token bump and the releaseJob cancel keep a scheduleRelease() from the previous screen
     * from tearing down this session.
     */
    fun initBle(context: Context, options: BleDeviceOptions): BLEConnect {
        sessionToken += 1
        releaseJob?.cancel()
        releaseJob = null
        sessionActive = true
        this.options = options
        appContext = context.applicationContext
        // The Ble object is built only once; later sessions reuse it with the UUIDs and scan
        // period set here.
        val created = this.ble ?: Ble.create<BleDevice>(context)
            .setServiceUuid(CONTROL_SERVICE_UUID)
            .setNotifyUuid(CONTROL_NOTIFY_UUID)
            .setScanPeriod(SCAN_PERIOD_MS)
        this.ble = created
        // Registered again each session so Bluetooth on and off events reach onBleEnableChanged()
        // for this instance.
        created.setBleStatusCallback { isOn -> onBleEnableChanged(this, isOn) }
        return this
    }

    fun setOnConnectState(listener: OnConnectState) {
        onConnectState = listener
    }

    /** Finds the device for the current device id and connects; an existing link is taken over. */
    fun scan() {
        // Remote mode never scans or connects locally.
        if (options.isRemote) return
        val ble = ble ?: return
        // A link the library already holds is taken over through connect() instead of scanning.
        val connected = ble.connectedDevices.firstOrNull()
        if (connected != null) {
            connect(connected)
            return
        }
        if (!ble.isBleEnable) {
            notifyState(BLEConnectionState.DISCONNECTED, text(R.string.ble_please_turn_on_phone_bluetooth))
            return
        }
        // Clears an earlier user disconnect so that a drop during this attempt can be reconnected.
        userDisconnect = false
        notifyState(BLEConnectionState.SCANNING, text(R.string.ble_searching))
        // Set on the first match so further matching advertisements that arrive before stopScan()
        // takes effect do not start a second connect.
        var found = false
        ble.startScan(object : BleScanCallback<BleDevice>() {
            override fun onLeScan(device: BleDevice, rssi: Int, scanRecord: ByteArray?) {
                if (found || !isTargetDevice(device, scanRecord)) return
                found = true
                ble.stopScan()
                connect(device)
            }

            // found keeps a stop that follows a match from reporting DISCONNECTED.
            override fun onStop() {
                if (!found) notifyState(BLEConnectionState.DISCONNECTED, text(R.string.ble_tap_to_connect))
            }

            override fun onScanFailed(errorCode: Int) {
                Log.e(TAG, "scan failed: $errorCode")
                notifyState(BLEConnectionState.DISCONNECTED, text(R.string.ble_tap_to_connect))
            }
        })
    }

    fun connect(device: BleDevice) {
        val ble = ble ?: return
        userDisconnect = false
        if (ble.isScanning) ble.stopScan()
        notifyState(BLEConnectionState.CONNECTING, text(R.string.ble_connecting))
        // Kept so disConnect() can cancel an attempt that has not reached onReady() yet.
        pendingDevice = device
        ble.connect(device, connectCallback)
    }

    fun disConnect() {
        // Set first so the disconnect that follows does not schedule a reconnect in
        // onDisconnected().
        userDisconnect = true
        // Drops pending reconnect timers and any state posts still queued on the main handler.
        main.removeCallbacksAndMessages(null)
        stopAllLooper()
        authenticated = false
        (currentConnectDevice ?: pendingDevice)?.let { ble?.disconnect(it) }
        currentConnectDevice = null
        pendingDevice = null
    }

    /**
     * A one-shot command also ends that channel's loop, so the loop cannot overwrite it at its
     * next step.
     */
    fun sendConnectCommand(command: String, isPj: Boolean = false) {
        if (options.isRemote) {
            // A remote single command goes out as a one-item list lasting 1000 ms.
            sendRemoteCommand(listOf(Command(command = command, time = 1000)), isPj)
            return
        }
        cancelLoop(isPj)
        write(command)
    }

    /** Plays the commands in order, each for its duration, over and over, on one channel. */
    fun sendConnectLooperCommand(commands: List<Command>?, isPj: Boolean = false) {
        if (options.isRemote) {
            sendRemoteCommand(commands, isPj)
            return
        }
        // The old loop is cancelled before the empty check, so an empty or null list just stops
        // that channel.
        cancelLoop(isPj)
        if (commands.isNullOrEmpty()) return
        // Copied so that later changes to the caller's list do not reach the running loop.
        val list = commands.toList()
        val job = scope.launch {
            while (isActive) {
                for (item in list) {
                    write(item.command)
                    // Example: times 200 and 0 give steps of 200 ms and 50 ms, repeated until the
                    // job is cancelled.
                    delay(item.time.toLong().coerceAtLeast(MIN_STEP_MS))
                }
            }
        }
        // The sx and pj loops are independent, so starting one leaves the other running.
        if (isPj) pjLoopJob = job else sxLoopJob = job
    }

    /** Ends the channel's loop; a given stop command is then sent on it. */
    fun stopLoopCommand(stopCommand: String?, isPj: Boolean = false) {
        cancelLoop(isPj)
        // Goes through sendConnectCommand(), so in remote mode the stop command is posted to the
        // server.
        if (!stopCommand.isNullOrEmpty()) sendConnectCommand(stopCommand, isPj)
    }

    fun stopAllLooper() {
        cancelLoop(false)
        cancelLoop(true)
    }

    fun setContinueGotime(seconds: Int) {
        continueGoTime = seconds
    }

    /** True while the device is connected and its link was set up in this connection. */
    fun checkDeviceAuthenticated(): Boolean {
        // If either check fails a toast is shown, unless initBle() has never set a context.
        if (isConnected && authenticated) return true
        appContext?.let { Toaster.show(it.getString(R.string.ble_not_connected_connect_first)) }
        return false
    }

    fun resetAuthState() {
        authenticated = false
    }

    /** Ends the session: loops, scan, connection and listener. */
    fun release() {
        // Drops a pending scheduled release so release() does not run a second time.
        releaseJob?.cancel()
        releaseJob = null
        sessionActive = false
        // With sessionActive false and the listener gone, the disconnect below neither reconnects
        // nor reports to a closed screen.
        onConnectState = null
        remoteJobs.forEach { it.cancel() }
        remoteJobs.clear()
        ble?.stopScan()
        disConnect()
    }

    /** Releases after a short delay, unless initBle() starts a new session meanwhile. */
    fun scheduleRelease() {
        releaseJob?.cancel()
        // Example: a screen schedules a release at token 4 and the next screen's initBle() raises
        // it to 5 within 600 ms, so the check fails and the session survives.
        val expectedToken = sessionToken
        releaseJob = scope.launch {
            delay(RELEASE_DELAY_MS)
            if (sessionToken == expectedToken) release()
        }
    }

    /**
     * Library connection callback shared by connect() and by automatic reconnects.
     */
    private val connectCallback = object : BleConnectCallback<BleDevice>() {
        override fun onConnectionChanged(device: BleDevice) {
            // Only disconnections are handled here; the connected state is announced from
            // onReady().
            if (device.isDisconnected) onDisconnected(device)
        }

        override fun onReady(device: BleDevice) {
            // Promotes the pending device to the live one and resets the reconnect budget.
            pendingDevice = null
            currentConnectDevice = device
            reconnectCount = 0
            authenticated = true
            // Battery packets then arrive in notifyCallback.
            ble?.enableNotify(device, true, notifyCallback)
            notifyState(BLEConnectionState.CONNECTED, text(R.string.mode_bluetooth_connected))
            // Other screens learn of the ready link through EventBus event 200.
            EventBus.getDefault().post(MessageEvent(200))
        }
    }

    private val notifyCallback = object : BleNotifyCallback<BleDevice>() {
        override fun onChanged(device: BleDevice, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            val value = characteristic.value ?: return
            val hex = AesCmacUtil.bytesToHex(value)
            // Short packets (4 to 15 bytes) carry the battery level in their fourth byte.
            if (hex.length < 8 || hex.length >= 32) return
            // Hex digits 6 and 7 are the fourth byte; values over 100, such as 0xC8 = 200, are
            // clamped to 100.
            val level = hex.substring(6, 8).hexToDecimal().coerceIn(0, 100)
            onConnectState?.notifyDl(device.bleAddress, level, device.bleName ?: "")
        }
    }

    private fun onDisconnected(device: BleDevice) {
        stopAllLooper()
        authenticated = false
        val ble = ble
        // Reconnects only if the drop was not asked for, the session is open, fewer than three
        // retries were made and Bluetooth is on.
        if (!userDisconnect && sessionActive && reconnectCount < MAX_RECONNECT && ble?.isBleEnable == true) {
            reconnectCount += 1
            notifyState(BLEConnectionState.RECONNECTING, text(R.string.ble_connecting))
            // The posted retry is skipped if the user disconnected or a new session began
            // meanwhile; disConnect() also removes it from the queue.
            val expectedToken = sessionToken
            main.postDelayed({
                if (!userDisconnect && sessionToken == expectedToken) {
                    pendingDevice = device
                    // Calls the library directly rather than connect(), so userDisconnect is not
                    // reset and no CONNECTING state is sent.
                    ble.connect(device, connectCallback)
                }
            }, RECONNECT_DELAY_MS)
            return
        }
        // Out of retries or not allowed: the budget resets for the next manual connect.
        reconnectCount = 0
        pendingDevice = null
        // Cleared only when the dropped device is the live one, so a late callback for another
        // device leaves the current link alone.
        if (currentConnectDevice?.bleAddress == device.bleAddress) currentConnectDevice = null
        notifyState(BLEConnectionState.DISCONNECTED, text(R.string.device_not_connected))
    }

    /** By name (26 "MB08…", 41 "ytsk035") or by the device code in its 0x71 manufacturer data. */
    private fun isTargetDevice(device: BleDevice, scanRecord: ByteArray?): Boolean {
        val name = device.bleName ?: ""
        // Ids 26 and 41 can match by name; other ids match only by manufacturer data.
        val byName = when (options.deviceId) {
            26 -> name.contains("MB08")
            41 -> name.equals("ytsk035", ignoreCase = true)
            else -> false
        }
        if (byName) return true
        // Ids outside DEVICE_CODES, that is other than 25, 26 or 41, never match.
        val code = DEVICE_CODES[options.deviceId] ?: return false
        return manufacturerDeviceCode(scanRecord) == code
    }

    /** First data byte of the 0x71 manufacturer-specific AD structure, or -1. */
    private fun manufacturerDeviceCode(record: ByteArray?): Int {
        if (record == null) return -1
        var i = 0
        // Walks the advertisement's length-type-data structures; each length byte counts the type
        // byte plus the data.
        while (i < record.size) {
            val length = record[i].toInt() and 0xFF
            // A zero length ends the data, and a structure that would run past the array end stops
            // the walk.
            if (length == 0 || i + length >= record.size) break
            val type = record[i + 1].toInt() and 0xFF
            // Type 0xFF with length 4 or more holds the type, two company-id bytes and at least
            // one data byte.
            if (type == 0xFF && length >= 4) {
                // Little-endian: bytes 0x71, 0x00 give the company id 0x0071.
                val company = (record[i + 2].toInt() and 0xFF) or ((record[i + 3].toInt() and 0xFF) shl 8)
                if (company == CommandFrame.MANUFACTURER_ID) return record[i + 4].toInt() and 0xFF
            }
            // Skips the length byte and the bytes it announces.
            i += length + 1
        }
        return -1
    }

    private fun cancelLoop(isPj: Boolean) {
        if (isPj) {
            pjLoopJob?.cancel()
            pjLoopJob = null
        } else {
            sxLoopJob?.cancel()
            sxLoopJob = null
        }
    }

    /**
     * Returns false without writing for an empty string, no live device, or text that CommandFrame
     * cannot parse.
     */
    private fun write(command: String): Boolean {
        if (command.isEmpty()) return false
        val device = currentConnectDevice ?: return false
        if (!device.isConnected) return false
        // The continue-time rewrite happens before parsing, so it applies to single commands and
        // loop steps alike.
        val bytes = CommandFrame.toBytes(withContinueTime(command))
        if (bytes == null) {
            Log.w(TAG, "not a command frame: $command")
            return false
        }
        return ble?.write(device, bytes) == true
    }

    /**
     * Manbu run frames ("7100DD**-0400-####-0302-SS00000000", SS = strength) carry the continue
     * time in seconds in the two bytes after the strength (assumed layout; callers set the time and
     * then resend the current command so the device runs it with that time).
     */
    private fun withContinueTime(command: String): String {
        // Only ids 25 and 26 with a positive time are rewritten; every other command passes
        // through unchanged.
        if (continueGoTime <= 0 || (options.deviceId != 25 && options.deviceId != 26)) return command
        val parts = command.split("-")
        // The frame must have five dash groups, 0400 and 0302 as its second and fourth, and a last
        // group of 10 digits.
        if (parts.size != 5 || parts[1] != "0400" || parts[3] != "0302" || parts[4].length != 10) return command
        // A frame whose time slot is not 0000 is left alone.
        if (parts[4].substring(2, 6) != "0000") return command
        // Example: a last group 3200000000 keeps 32, takes toFourHexString(continueGoTime) as
        // digits 2 to 5 and keeps the final 0000.
        val value = parts[4].substring(0, 2) + continueGoTime.toFourHexString() + parts[4].substring(6)
        return listOf(parts[0], parts[1], parts[2], parts[3], value).joinToString("-")
    }

    private fun sendRemoteCommand(commands: List<Command>?, isPj: Boolean) {
        if (commands.isNullOrEmpty()) return
        // Keeps only commands of 30 digits once the dashes are stripped.
        val valid = commands.filter { it.command.replace("-", "").length == VALID_COMMAND_LENGTH }
        if (valid.isEmpty()) return
        // The channel picks the field: an sx list goes in RemoteSend's second argument and a pj
        // list in its third, with the other left empty.
        val params = mutableMapOf<String, Any>(
            "account" to userAccount,
            "code" to (options.remoteCode ?: ""),
            "command" to if (isPj) {
                RemoteSend(options.deviceId, "", GsonUtils.toJson(valid))
            } else {
                RemoteSend(options.deviceId, GsonUtils.toJson(valid), "")
            }
        )
        remoteJobs.removeAll { !it.isActive }
        if (!remoteScope.isActive) remoteScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // Fire-and-forget post whose result is ignored.
        remoteJobs.add(remoteScope.startPost("/appRemote/sendCommand", params) { })
    }

    private fun notifyState(state: BLEConnectionState, msg: String) {
        // Called from library and coroutine threads, so the listener is reached on the main thread
        // in every case.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onConnectState?.connectionState(state, msg)
        } else {
            main.post { onConnectState?.connectionState(state, msg) }
        }
    }

    /**
     * Empty string until initBle() has set a context.
     */
    private fun text(resId: Int): String = appContext?.getString(resId) ?: ""
}

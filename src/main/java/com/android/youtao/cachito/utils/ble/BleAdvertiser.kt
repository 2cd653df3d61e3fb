package com.android.youtao.cachito.utils.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertisingSet
import android.bluetooth.le.AdvertisingSetCallback
import android.bluetooth.le.AdvertisingSetParameters
import android.bluetooth.le.BluetoothLeAdvertiser
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.youtao.cachito.data.Command
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * One advertising channel. A command frame goes on air as manufacturer data 0x71 through one
 * AdvertisingSet, whose data is replaced for each new frame. A frame stays on air until it is
 * replaced or stopped. All set handling runs on the main thread.
 */
@SuppressLint("MissingPermission")
class BleAdvertiser(
    private val advertiser: BluetoothLeAdvertiser,
    private val adapter: BluetoothAdapter,
    private val tag: String
) {

    companion object {
        private const val TAG = "BleAdvertiser"
        private const val MIN_STEP_MS = 50L

        /**
         * DaXiu (id 14) "device found" frame, sent before its OTA screen opens. Its command type
         * (F000) is used nowhere else in the app: an assumption.
         */
        private const val DX_FOUND_COMMAND = "710003**-F000-####-0000-0000000000"
    }

    private val main = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var broadcastJob: Job? = null

    private var currentSet: AdvertisingSet? = null
    private var setCallback: AdvertisingSetCallback? = null
    /** Data waiting for the set that is still being started. */
    private var pendingData: AdvertiseData? = null

    @Volatile
    private var failed = false

    @Volatile
    private var isShutdown = false

    /** False once shut down, or after the stack refused to start the set. */
    fun isHealthy(): Boolean = !isShutdown && !failed

    fun startSingleBroadcast(command: String) {
        cancelJob()
        main.post { advertise(command) }
    }

    /** Plays the commands in order, each for its duration, over and over. */
    fun startLoopBroadcast(commands: List<Command>?) {
        cancelJob()
        if (commands.isNullOrEmpty() || isShutdown) return
        val list = commands.toList()
        broadcastJob = scope.launch {
            while (isActive) {
                for (item in list) {
                    advertise(item.command)
                    delay(item.time.toLong().coerceAtLeast(MIN_STEP_MS))
                }
            }
        }
    }

    /** Plays the commands once, then goes off air. */
    fun startSingleRoundBroadcast(commands: List<Command>) {
        cancelJob()
        if (commands.isEmpty() || isShutdown) return
        val list = commands.toList()
        broadcastJob = scope.launch {
            for (item in list) {
                advertise(item.command)
                delay(item.time.toLong().coerceAtLeast(MIN_STEP_MS))
            }
            stopSet()
        }
    }

    /** Ends the loop; a given stop command is then put on air. */
    fun stopBroadcastJob(stopCommand: String? = null) {
        cancelJob()
        if (!stopCommand.isNullOrEmpty()) {
            main.post { advertise(stopCommand) }
        }
    }

    fun stopCurrentBroadcast() {
        main.post { stopSet() }
    }

    /**
     * Forgets the AdvertisingSet handle, which is stale after Bluetooth was switched off or the app
     * was away. The next frame starts a new set.
     */
    fun invalidateSet() {
        main.post {
            val callback = setCallback
            setCallback = null
            currentSet = null
            pendingData = null
            failed = false
            if (callback != null) {
                try {
                    advertiser.stopAdvertisingSet(callback)
                } catch (e: Exception) {
                    Log.w(TAG, "[$tag] stop stale set: ${e.message}")
                }
            }
        }
    }

    fun shutdown() {
        isShutdown = true
        cancelJob()
        scope.cancel()
        main.post { stopSet() }
    }

    fun sendDxFound() {
        startSingleBroadcast(DX_FOUND_COMMAND)
    }

    private fun cancelJob() {
        broadcastJob?.cancel()
        broadcastJob = null
    }

    private fun advertise(command: String) {
        if (isShutdown) return
        val bytes = CommandFrame.toBytes(command)
        if (bytes == null) {
            Log.w(TAG, "[$tag] not a command frame: $command")
            return
        }
        // The first two frame bytes are the manufacturer id itself (71 00, little-endian).
        val payload = if (bytes[0] == CommandFrame.MANUFACTURER_ID.toByte() && bytes[1] == 0.toByte()) {
            bytes.copyOfRange(2, bytes.size)
        } else {
            bytes
        }
        val data = AdvertiseData.Builder()
            .setIncludeDeviceName(false)
            .setIncludeTxPowerLevel(false)
            .addManufacturerData(CommandFrame.MANUFACTURER_ID, payload)
            .build()
        val set = currentSet
        if (set != null) {
            try {
                set.setAdvertisingData(data)
                set.enableAdvertising(true, 0, 0)
            } catch (e: Exception) {
                Log.w(TAG, "[$tag] update set: ${e.message}")
                failed = true
            }
            return
        }
        if (setCallback != null) {
            // The set is still starting; its start callback applies the latest data.
            pendingData = data
            return
        }
        startSet(data)
    }

    private fun startSet(data: AdvertiseData) {
        if (!adapter.isEnabled) return
        val parameters = AdvertisingSetParameters.Builder()
            .setLegacyMode(true)
            .setConnectable(false)
            .setScannable(false)
            .setInterval(AdvertisingSetParameters.INTERVAL_MIN)
            .setTxPowerLevel(AdvertisingSetParameters.TX_POWER_HIGH)
            .build()
        val callback = object : AdvertisingSetCallback() {
            override fun onAdvertisingSetStarted(advertisingSet: AdvertisingSet?, txPower: Int, status: Int) {
                if (setCallback !== this) return
                if (status != ADVERTISE_SUCCESS || advertisingSet == null) {
                    Log.e(TAG, "[$tag] advertising set failed, status=$status")
                    failed = true
                    setCallback = null
                    pendingData = null
                    return
                }
                currentSet = advertisingSet
                pendingData?.let {
                    pendingData = null
                    advertisingSet.setAdvertisingData(it)
                }
            }

            override fun onAdvertisingSetStopped(advertisingSet: AdvertisingSet?) {
                if (setCallback === this) {
                    currentSet = null
                    setCallback = null
                }
            }
        }
        setCallback = callback
        try {
            advertiser.startAdvertisingSet(parameters, data, null, null, null, callback)
        } catch (e: Exception) {
            Log.e(TAG, "[$tag] start advertising set: ${e.message}")
            setCallback = null
            failed = true
        }
    }

    private fun stopSet() {
        val callback = setCallback ?: return
        setCallback = null
        currentSet = null
        pendingData = null
        try {
            advertiser.stopAdvertisingSet(callback)
        } catch (e: Exception) {
            Log.w(TAG, "[$tag] stop set: ${e.message}")
        }
    }
}

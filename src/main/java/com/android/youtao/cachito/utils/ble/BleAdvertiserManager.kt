/*
 * Drives one free-configuration device by advertising rather than a connection: sx and pj commands
 * go to that channel's BleAdvertiser, and an all-stop frame goes out on a separate one after the
 * channels are stopped. Each local send first calls ensureReady(), which rebuilds missing or
 * unhealthy advertisers and then needs an enabled adapter. A Bluetooth state receiver, registered
 * at construction in local mode, stops and invalidates every advertiser when Bluetooth goes off
 * and rebuilds them when it comes on. In remote mode neither advertisers nor the receiver exist,
 * and sends are posted to the server. shutdown() is final: after it every send does nothing.
 */
package com.android.youtao.cachito.utils.ble

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.RemoteSend
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.startPost
import com.android.youtao.cachito.utils.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Per-device twin of BleAdvertiserHelper for free configuration, where several devices are driven
 * at once (FreeConfigControlViewModel.deviceManagers). Owns its own sx, pj, wd (id 14 only) and
 * all-stop advertisers; in remote mode it sends to the server instead.
 */
@SuppressLint("MissingPermission")
class BleAdvertiserManager(context: Context, private val options: BleDeviceOptions) {

    companion object {
        private const val TAG = "BleAdvertiserManager"
        /**
         * Gap between stopping the channels and putting the all-stop frame on air.
         */
        private const val ALL_STOP_DELAY_MS = 150L
        /**
         * Length a remote command must have with its dashes stripped; all others are dropped.
         */
        private const val VALID_COMMAND_LENGTH = 30

        /**
         * Used as a method reference to prune finished remote jobs.
         */
        fun isJobInactive(job: Job): Boolean = !job.isActive
    }

    private val appContext: Context = context.applicationContext
    /**
     * Cached by rebuildAdvertisers(); ensureReady() checks that it is enabled.
     */
    private var adapter: BluetoothAdapter? = null
    private var sxBleAdvertiser: BleAdvertiser? = null
    private var pjBleAdvertiser: BleAdvertiser? = null
    /**
     * Built only for device id 14; for other ids it stays null and listOfNotNull leaves it out.
     */
    private var wdBleAdvertiser: BleAdvertiser? = null
    /**
     * Kept apart from sx and pj, and stopped before every new sx or pj send.
     */
    private var allStopBleAdvertiser: BleAdvertiser? = null
    /**
     * Delayed all-stop send, cancelled by a new stopAllControl(), by Bluetooth going off, or by
     * shutdown().
     */
    private var allStopJob: Job? = null
    private var remoteScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val remoteJobs = arrayListOf<Job>()
    private var receiverRegistered = false
    private var isShutdown = false

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)) {
                // Set handles go stale once Bluetooth restarts, so every set is invalidated after
                // the rebuild.
                BluetoothAdapter.STATE_ON -> rebuildAdvertisers(invalidateSets = true)
                // When turning off, loops end and set handles are dropped without a stop frame,
                // and a pending all-stop is cancelled.
                BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF -> {
                    allAdvertisers().forEach {
                        it.stopBroadcastJob()
                        it.invalidateSet()
                    }
                    allStopJob?.cancel()
                }
            }
        }
    }

    init {
        // A remote manager never registers the receiver or builds advertisers.
        if (!options.isRemote) {
            registerStateReceiver()
            rebuildAdvertisers(invalidateSets = false)
        }
    }

    fun startBroadcast(command: String, isPj: Boolean = false, stopOther: Boolean = false) {
        if (options.isRemote) {
            // A remote single command goes out as one item lasting 1000 ms.
            sendRemoteCommand(listOf(Command(command = command, time = 1000)), isPj)
            return
        }
        // Returns silently after shutdown or when Bluetooth is off.
        if (!ensureReady()) return
        // A leftover all-stop frame is taken off air before the new command goes out.
        stopAllStopAdvertiser()
        if (stopOther) {
            // With stopOther, the opposite channel's loop and frame stop too, so only this channel
            // stays on air.
            advertiser(!isPj)?.stopBroadcastJob(null)
            advertiser(!isPj)?.stopCurrentBroadcast()
        }
        advertiser(isPj)?.startSingleBroadcast(command)
    }

    /**
     * Remote mode keeps the item's own duration, while local mode uses only its command.
     */
    fun startBroadcast(item: Command, isPj: Boolean = false, stopOther: Boolean = false) {
        if (options.isRemote) {
            sendRemoteCommand(listOf(item), isPj)
            return
        }
        startBroadcast(item.command, isPj, stopOther)
    }

    fun startLoopBroadcast(commands: List<Command>?, isPj: Boolean = false) {
        if (options.isRemote) {
            sendRemoteCommand(commands, isPj)
            return
        }
        if (!ensureReady()) return
        stopAllStopAdvertiser()
        advertiser(isPj)?.startLoopBroadcast(commands)
    }

    /** Stops sx, pj and wd; a given all-stop command goes out 150 ms later on its own advertiser. */
    fun stopAllControl(allStopCommand: String? = null) {
        // Remote mode posts only the all-stop command, as an sx item, and posts nothing when it is
        // empty.
        if (options.isRemote) {
            if (!allStopCommand.isNullOrEmpty()) {
                sendRemoteCommand(listOf(Command(command = allStopCommand, time = 1000)), false)
            }
            return
        }
        // The all-stop advertiser is not stopped here; its next frame replaces whatever it had on
        // air.
        listOfNotNull(sxBleAdvertiser, pjBleAdvertiser, wdBleAdvertiser).forEach {
            it.stopBroadcastJob(null)
            it.stopCurrentBroadcast()
        }
        allStopJob?.cancel()
        if (!allStopCommand.isNullOrEmpty()) {
            // Captured now, so clearing the field within the next 150 ms does not change which
            // advertiser sends.
            val stopAdvertiser = allStopBleAdvertiser
            // Runs in a scope of its own on the main thread, tied to no lifecycle; only allStopJob
            // can cancel it.
            allStopJob = CoroutineScope(Dispatchers.Main).launch {
                delay(ALL_STOP_DELAY_MS)
                stopAdvertiser?.startSingleBroadcast(allStopCommand)
            }
        }
    }

    /** Reports whether Bluetooth is on; if not, asks the user to switch it on. */
    fun openAdapter(activity: Activity, callback: (Boolean, String) -> Unit) {
        val adapter = adapter()
        if (adapter?.isEnabled == true) {
            callback(true, "")
            return
        }
        val message = activity.getString(R.string.ble_please_turn_on_phone_bluetooth)
        // Without an adapter no request is shown; in both cases the callback gets false and the
        // message right away.
        if (adapter != null) {
            try {
                // The system dialog's result is not awaited; callers learn of a later switch-on
                // only on their next check.
                activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            } catch (e: Exception) {
                Log.e(TAG, "request enable: ${e.message}")
            }
        }
        callback(false, message)
    }

    fun shutdown() {
        isShutdown = true
        // Pending remote jobs are forgotten without being cancelled, so posts already sent can
        // finish.
        remoteJobs.clear()
        // The advertisers are released 600 ms later on the main thread (as BleAdvertiserHelper
        // does), so stop frames the panes queued while closing still go on air.
        val advertisers = allAdvertisers()
        // The fields are cleared now so every later call finds no advertiser, while the captured
        // list is shut down later.
        sxBleAdvertiser = null
        pjBleAdvertiser = null
        wdBleAdvertiser = null
        allStopBleAdvertiser = null
        CoroutineScope(Dispatchers.Main).launch {
            delay(600L)
            allStopJob?.cancel()
            allStopJob = null
            advertisers.forEach { it.shutdown() }
            // Set only when registration succeeded, so only a registered receiver is unregistered.
            if (receiverRegistered) {
                try {
                    appContext.unregisterReceiver(stateReceiver)
                } catch (e: Exception) {
                    Log.e(TAG, "unregister receiver: ${e.message}")
                }
                receiverRegistered = false
            }
        }
    }

    private fun advertiser(isPj: Boolean): BleAdvertiser? = if (isPj) pjBleAdvertiser else sxBleAdvertiser

    private fun allAdvertisers(): List<BleAdvertiser> =
        listOfNotNull(sxBleAdvertiser, pjBleAdvertiser, wdBleAdvertiser, allStopBleAdvertiser)

    private fun adapter(): BluetoothAdapter? =
        (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    private fun ensureReady(): Boolean {
        if (isShutdown) return false
        // A null advertiser counts as unhealthy, so the first send after Bluetooth comes on builds
        // them; wd counts only for id 14.
        val needRebuild = sxBleAdvertiser?.isHealthy() != true ||
                pjBleAdvertiser?.isHealthy() != true ||
                allStopBleAdvertiser?.isHealthy() != true ||
                (options.deviceId == 14 && wdBleAdvertiser?.isHealthy() != true)
        if (needRebuild) rebuildAdvertisers(invalidateSets = false)
        // A rebuild can still leave them null while Bluetooth is off; wd is not required here.
        return adapter?.isEnabled == true &&
                sxBleAdvertiser != null && pjBleAdvertiser != null && allStopBleAdvertiser != null
    }

    /** Replaces missing or unhealthy advertisers; returns silently without an enabled adapter. */
    private fun rebuildAdvertisers(invalidateSets: Boolean) {
        if (isShutdown) return
        val adapter = adapter()
        this.adapter = adapter
        // Without an enabled adapter the existing advertisers stay as they are.
        if (adapter == null || !adapter.isEnabled) return
        val leAdvertiser = adapter.bluetoothLeAdvertiser ?: return
        // Only unhealthy ones are replaced; a healthy advertiser keeps its running loop and set.
        if (sxBleAdvertiser?.isHealthy() != true) {
            sxBleAdvertiser?.shutdown()
            sxBleAdvertiser = BleAdvertiser(leAdvertiser, adapter, "sx-${options.deviceId}")
        }
        if (pjBleAdvertiser?.isHealthy() != true) {
            pjBleAdvertiser?.shutdown()
            pjBleAdvertiser = BleAdvertiser(leAdvertiser, adapter, "pj-${options.deviceId}")
        }
        if (options.deviceId == 14 && wdBleAdvertiser?.isHealthy() != true) {
            wdBleAdvertiser?.shutdown()
            wdBleAdvertiser = BleAdvertiser(leAdvertiser, adapter, "wd-${options.deviceId}")
        }
        if (allStopBleAdvertiser?.isHealthy() != true) {
            allStopBleAdvertiser?.shutdown()
            allStopBleAdvertiser = BleAdvertiser(leAdvertiser, adapter, "allStop-${options.deviceId}")
        }
        if (invalidateSets) allAdvertisers().forEach { it.invalidateSet() }
    }

    private fun stopAllStopAdvertiser() {
        allStopBleAdvertiser?.stopBroadcastJob(null)
        allStopBleAdvertiser?.stopCurrentBroadcast()
    }

    private fun registerStateReceiver() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        try {
            // From API 33 the not-exported flag is passed; older releases have no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("UnspecifiedRegisterReceiverFlag")
                appContext.registerReceiver(stateReceiver, filter)
            }
            // Set only on success, so shutdown() unregisters only what was registered.
            receiverRegistered = true
        } catch (e: Exception) {
            Log.e(TAG, "register receiver: ${e.message}")
        }
    }

    private fun sendRemoteCommand(commands: List<Command>?, isPj: Boolean) {
        // Nothing is posted after shutdown().
        if (commands.isNullOrEmpty() || isShutdown) return
        val valid = commands.filter { it.command.replace("-", "").length == VALID_COMMAND_LENGTH }
        if (valid.isEmpty()) return
        val params = mutableMapOf<String, Any>(
            "account" to userAccount,
            "code" to (options.remoteCode ?: ""),
            "command" to if (isPj) {
                RemoteSend(options.deviceId, "", GsonUtils.toJson(valid))
            } else {
                RemoteSend(options.deviceId, GsonUtils.toJson(valid), "")
            }
        )
        // Finished posts are pruned so the list holds only running jobs.
        remoteJobs.removeAll(::isJobInactive)
        if (!remoteScope.isActive) remoteScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        remoteJobs.add(remoteScope.startPost("/appRemote/sendCommand", params) { })
    }
}

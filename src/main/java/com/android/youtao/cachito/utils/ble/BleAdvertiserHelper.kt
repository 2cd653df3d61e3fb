/*
 * Sends BLE advertising commands either through local advertisers or, in a remote session, by
 * posting them to the app server. The singleton keeps four BleAdvertiser channels (sx, pj, wd,
 * allStop), built from the adapter's LE advertiser and replaced when they report themselves
 * unhealthy. initialize must run first: it bumps sessionToken, picks local or remote mode, and in
 * local mode registers the Bluetooth state receiver and creates the channels. Every local send
 * first checks the channels with ensureAdvertisersReady and silences the allStop channel. Delayed
 * work (shutdown, the all-stop broadcast, the close-remote callback) captures sessionToken and
 * does nothing if a newer initialize has run since.
 */
package com.android.youtao.cachito.utils.ble

import android.annotation.SuppressLint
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
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.startPost
import com.android.youtao.cachito.utils.GsonUtils
import com.hjq.toast.Toaster

import dev.utils.app.ResourceUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object BleAdvertiserHelper {

    private const val TAG = "BLEAdvertiseHelper"
    @Volatile
    internal var sessionActive = false
    @Volatile
    private var isRemote: Boolean = false
    /**
     * Sent as "code" in every remote request, and compared in shutdown to tell whether the caller
     * owns the current remote session.
     */
    private var remoteCode = ""
    /**
     * Decides whether the wd channel is built and health-checked, and is sent in every RemoteSend.
     */
    private var deviceId = 0
    private var sxBleAdvertiser: BleAdvertiser? = null
    private var pjBleAdvertiser: BleAdvertiser? = null
    private var wdBleAdvertiser: BleAdvertiser? = null
    internal var allStopBleAdvertiser: BleAdvertiser? = null
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * A var because releaseRemoteResources cancels it; ensureRemoteCoroutineScope swaps in a fresh
     * scope before the next use.
     */
    private var remoteCoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var allStopJob: Job? = null
    internal var shutdownJob: Job? = null
    /**
     * Incremented by each initialize. Delayed tasks copy it at launch and drop their work if it
     * has changed.
     */
    internal var sessionToken = 0
    private val remoteJobs = arrayListOf<Job>()
    /**
     * Gap between stopping the sx, pj and wd channels and starting the all-stop broadcast in
     * stopAllControl.
     */
    private const val ALL_STOP_DELAY_MS = 150L
    /**
     * Grace period before a local shutdown takes effect, so a quick re-initialize can cancel it.
     */
    private const val SHUTDOWN_DELAY_MS = 600L
    /** Devices that heat (DaXiu, Tanchun): their temperature goes out on its own wd advertiser. */
    private val WD_DEVICES = setOf(14, 32, 42)

    /**
     * Length a command must have once hyphens are removed. For example, a 32-character string with
     * two hyphens counts as 30 and passes.
     */
    private const val VALID_COMMAND_LENGTH = 30
    private var appContext: Context? = null

    private var stateReceiverRegistered = false

    /**
     * On STATE_ON it rebuilds unhealthy channels and invalidates every set handle. On TURNING_OFF
     * or OFF it stops all jobs but keeps the channel objects. A missing extra gives Int.MIN_VALUE,
     * which matches no branch.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)) {
                BluetoothAdapter.STATE_ON -> {
                    Log.d(TAG, "蓝牙重新开启，重建广播器")
                    recoverAdvertisers(invalidateSets = true)
                }

                BluetoothAdapter.STATE_TURNING_OFF,
                BluetoothAdapter.STATE_OFF -> {
                    Log.d(TAG, "蓝牙关闭，停止所有广播作业并废弃广播集句柄")
                    abandonAllAdvertisers()
                }
            }
        }
    }

    /**
     * True in local mode whenever the chosen channel object exists. It does not ask the advertiser
     * whether it is sending.
     */
    fun isBroadcasting(isPj: Boolean = false): Boolean =
        !isRemote && getBleAdvertiser(isPj) != null

    fun isBluetoothEnabled(): Boolean = mBluetoothAdapter?.isEnabled == true

    /**
     * Acts only for an active local session, and invalidates set handles even on channels that are
     * still healthy.
     */
    fun onForegroundReturned() {
        if (!sessionActive || isRemote) return
        recoverAdvertisers(invalidateSets = true)
    }

    /**
     * Stops every job before invalidating the sets, and keeps the objects so recoverAdvertisers
     * can judge them later. It also cancels any pending all-stop broadcast, so it cannot start
     * while Bluetooth is off.
     */
    private fun abandonAllAdvertisers() {
        sxBleAdvertiser?.stopBroadcastJob()
        pjBleAdvertiser?.stopBroadcastJob()
        wdBleAdvertiser?.stopBroadcastJob()
        allStopBleAdvertiser?.stopBroadcastJob()

        sxBleAdvertiser?.invalidateSet()
        pjBleAdvertiser?.invalidateSet()
        wdBleAdvertiser?.invalidateSet()
        allStopBleAdvertiser?.invalidateSet()
        allStopJob?.cancel()
        allStopJob = null
    }

    /**
     * Fills only the channels that are still null, so calling it again keeps existing ones. The wd
     * channel is created only for WD_DEVICES. Nothing is built while the adapter is missing or
     * off.
     */
    private fun createAdvertisers(deviceId: Int) {
        val adapter = mBluetoothAdapter ?: return
        if (!adapter.isEnabled) return

        val bluetoothLeAdvertiser = adapter.bluetoothLeAdvertiser
        if (bluetoothLeAdvertiser == null) {
            Toaster.show(ResourceUtils.getString(R.string.ble_broadcast_not_supported))
            return
        }

        if (sxBleAdvertiser == null) {
            sxBleAdvertiser = BleAdvertiser(bluetoothLeAdvertiser, adapter, "sx")
        }
        if (pjBleAdvertiser == null) {
            pjBleAdvertiser = BleAdvertiser(bluetoothLeAdvertiser, adapter, "pj")
        }
        if (deviceId in WD_DEVICES && wdBleAdvertiser == null) {
            wdBleAdvertiser = BleAdvertiser(bluetoothLeAdvertiser, adapter, "wd")
        }
        if (allStopBleAdvertiser == null) {
            allStopBleAdvertiser = BleAdvertiser(bluetoothLeAdvertiser, adapter, "allStop")
        }
    }

    /**
     * If the adapter is missing or off, it tries a recovery and reports ready only if the adapter
     * is now on and sx, pj and allStop exist. The wd channel is rebuilt when needed but never
     * counts toward the result.
     */
    private fun ensureAdvertisersReady(): Boolean {
        val adapter = mBluetoothAdapter
        if (adapter == null || !adapter.isEnabled) {
            recoverAdvertisers(invalidateSets = false)
            return mBluetoothAdapter?.isEnabled == true &&
                    sxBleAdvertiser != null &&
                    pjBleAdvertiser != null &&
                    allStopBleAdvertiser != null
        }

        // Every advertiser is checked before deciding whether to rebuild
        val sxNeedRebuild = sxBleAdvertiser?.isHealthy() != true
        val pjNeedRebuild = pjBleAdvertiser?.isHealthy() != true
        val allStopNeedRebuild = allStopBleAdvertiser?.isHealthy() != true
        val wdNeedRebuild = deviceId in WD_DEVICES &&
                wdBleAdvertiser?.isHealthy() != true

        // A single recovery pass is enough, since recoverAdvertisers replaces only the unhealthy
        // channels.
        if (sxNeedRebuild || pjNeedRebuild || allStopNeedRebuild || wdNeedRebuild) {
            recoverAdvertisers(invalidateSets = false)
        }

        return sxBleAdvertiser != null &&
                pjBleAdvertiser != null &&
                allStopBleAdvertiser != null
    }

    /**
     * A coroutine launched in a cancelled scope is cancelled at once, so a dead scope must be
     * replaced before anything is queued.
     */
    private fun ensureRemoteCoroutineScope() {
        if (!remoteCoroutineScope.isActive) {
            remoteCoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        }
    }

    /**
     * Cancels pending sends, then posts closeRemote. The post's callback releases resources only
     * if no initialize has run since, so it cannot tear down a newer session's scope.
     */
    private fun exitRemote() {
        remoteJobs.forEach { it.cancel() }
        remoteJobs.clear()
        ensureRemoteCoroutineScope()
        val expectedToken = sessionToken
        val params = mutableMapOf<String, Any>(
            "account" to userAccount,
            "code" to remoteCode
        )
        remoteJobs.add(remoteCoroutineScope.startPost("/appRemote/closeRemote", params) {
            if (sessionToken == expectedToken) {
                releaseRemoteResources()
            }
        })
    }

    fun getBleAdvertiser(isPj: Boolean = false): BleAdvertiser? =
        if (isPj) {
            pjBleAdvertiser
        } else {
            sxBleAdvertiser
        }

    @SuppressLint("MissingPermission")
    private fun initBluetoothAdapter(context: Context) {
        if (mBluetoothAdapter == null) {
            val bluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            mBluetoothAdapter = bluetoothManager?.adapter
        }
        if (mBluetoothAdapter?.isEnabled != true) {
            Toaster.show(context.getString(R.string.ble_please_turn_on_phone_bluetooth))
        }
    }

    /**
     * stopOther silences the opposite channel (pj when sending on sx, and the other way round)
     * before the new command starts.
     */
    fun startBroadcast(
        command: String,
        isPj: Boolean = false,
        stopOther: Boolean = false
    ) {
        if (!isRemote) {
            if (!ensureAdvertisersReady()) return
            stopAllStopAdvertiser()
            val advertiser = getBleAdvertiser(isPj)
            if (stopOther) {
                getBleAdvertiser(!isPj)?.stopBroadcastJob(null)
                getBleAdvertiser(!isPj)?.stopCurrentBroadcast()
            }
            advertiser?.startSingleBroadcast(command)
        } else {
            // Remote mode wraps the raw string as a single 1000 ms command.
            val cms = listOf(Command(command = command, time = 1000))
            sendRemoteCommand(cms, isPj)
        }
    }

    /**
     * The same local path as the String overload, but remote mode forwards the item with its own
     * time.
     */
    fun startBroadcast(item: Command, isPj: Boolean = false, stopOther: Boolean = false) {
        if (!isRemote) {
            if (!ensureAdvertisersReady()) return
            stopAllStopAdvertiser()
            val advertiser = getBleAdvertiser(isPj)
            if (stopOther) {
                getBleAdvertiser(!isPj)?.stopBroadcastJob(null)
                getBleAdvertiser(!isPj)?.stopCurrentBroadcast()
            }
            advertiser?.startSingleBroadcast(item.command)
        } else {
            sendRemoteCommand(listOf(item), isPj)
        }
    }

    // --- 外部调用方法 ---
    fun startLoopBroadcast(commands: List<Command>?, isPj: Boolean = false) {
        if (!isRemote) {
            if (!ensureAdvertisersReady()) return
            stopAllStopAdvertiser()
            getBleAdvertiser(isPj)?.startLoopBroadcast(commands)
        } else {
            sendRemoteCommand(commands, isPj)
        }
    }

    /**
     * @param defaultTime 默认1000ms
     */
    fun startLoopBroadcast(commands: List<String>, defaultTime: Int = 1000, isPj: Boolean = false) {
        // Each string becomes a Command with the same duration. For example, ["A","B"] with 500
        // gives two 500 ms commands.
        val mCommands = ArrayList<Command>(commands.size)
        commands.forEach { mCommands.add(Command(it, defaultTime)) }
        startLoopBroadcast(mCommands, isPj)
    }

    fun startSingleRoundBroadcast(commands: List<Command>, isPj: Boolean = false) {
        // An empty list returns before any readiness check or stopping of allStop.
        if (commands.isEmpty()) return
        if (isRemote) {
            sendRemoteCommand(commands, isPj)
            return
        }
        if (!ensureAdvertisersReady()) return
        stopAllStopAdvertiser()
        getBleAdvertiser(isPj)?.startSingleRoundBroadcast(commands)
    }

    /**
     * @param defaultTime 默认1000ms
     */
    fun startSingleRoundBroadcast(
        commands: List<String>,
        defaultTime: Int = 1000,
        isPj: Boolean = false
    ) {
        val mCommands = ArrayList<Command>(commands.size)
        commands.forEach { mCommands.add(Command(it, defaultTime)) }
        startSingleRoundBroadcast(mCommands, isPj)
    }

    private fun isValidCommand(command: String): Boolean {
        return command.isNotEmpty() &&
                command.replace("-", "").length == VALID_COMMAND_LENGTH
    }

    /**
     * Reads the adapter from the system again and overwrites mBluetoothAdapter, even with null.
     * Returns early without appContext, which only a local initialize sets. Each unhealthy channel
     * is shut down before it is replaced.
     */
    private fun recoverAdvertisers(invalidateSets: Boolean) {
        val context = appContext ?: return
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val adapter = bluetoothManager?.adapter
        mBluetoothAdapter = adapter
        if (adapter == null || !adapter.isEnabled) return

        // Without an LE advertiser the existing channels are left as they are.
        val advertiser = adapter.bluetoothLeAdvertiser ?: return
        if (sxBleAdvertiser?.isHealthy() != true) {
            sxBleAdvertiser?.shutdown()
            sxBleAdvertiser = BleAdvertiser(advertiser, adapter, "sx")
        }
        if (pjBleAdvertiser?.isHealthy() != true) {
            pjBleAdvertiser?.shutdown()
            pjBleAdvertiser = BleAdvertiser(advertiser, adapter, "pj")
        }
        if (deviceId in WD_DEVICES && wdBleAdvertiser?.isHealthy() != true) {
            wdBleAdvertiser?.shutdown()
            wdBleAdvertiser = BleAdvertiser(advertiser, adapter, "wd")
        }
        if (allStopBleAdvertiser?.isHealthy() != true) {
            allStopBleAdvertiser?.shutdown()
            allStopBleAdvertiser = BleAdvertiser(advertiser, adapter, "allStop")
        }
        // Invalidation applies to every channel, including the ones just rebuilt and the healthy
        // ones kept.
        if (invalidateSets) {
            sxBleAdvertiser?.invalidateSet()
            pjBleAdvertiser?.invalidateSet()
            wdBleAdvertiser?.invalidateSet()
            allStopBleAdvertiser?.invalidateSet()
        }
    }

    /**
     * The flag stops a double registration. On failure the flag stays false, so a later initialize
     * tries again. Android 13 and later require an explicit export flag, here not exported.
     */
    private fun registerStateReceiver() {
        val context = appContext ?: return
        if (stateReceiverRegistered) return
        try {
            val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    bluetoothStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                @Suppress("UnspecifiedRegisterReceiverFlag")
                context.registerReceiver(bluetoothStateReceiver, filter)
            }
            stateReceiverRegistered = true
        } catch (e: Exception) {
            Log.e(TAG, "注册蓝牙状态接收器失败: ${e.message}")
        }
    }

    /**
     * The flag is cleared even if unregistering throws, so the next registration is not blocked.
     */
    internal fun unregisterStateReceiver() {
        val context = appContext ?: return
        if (!stateReceiverRegistered) return
        try {
            context.unregisterReceiver(bluetoothStateReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "反注册蓝牙状态接收器失败: ${e.message}")
        }
        stateReceiverRegistered = false
    }

    /**
     * Nulling after shutdown lets createAdvertisers or recoverAdvertisers build fresh channels
     * later.
     */
    internal fun releaseAllAdvertisers() {
        sxBleAdvertiser?.shutdown()
        pjBleAdvertiser?.shutdown()
        wdBleAdvertiser?.shutdown()
        allStopBleAdvertiser?.shutdown()
        sxBleAdvertiser = null
        pjBleAdvertiser = null
        wdBleAdvertiser = null
        allStopBleAdvertiser = null
    }

    fun isJobInactive(job: Job): Boolean = !job.isActive

    /**
     * Cancels the scope itself, so any later remote send must go through
     * ensureRemoteCoroutineScope.
     */
    internal fun releaseRemoteResources() {
        remoteJobs.forEach { it.cancel() }
        remoteJobs.clear()
        remoteCoroutineScope.cancel()
    }

    /**
     * Keeps only commands that are 30 characters once hyphens are removed; the rest are dropped
     * without notice. If none remain, nothing is posted. isPj decides which RemoteSend field
     * carries the JSON list, and the other field is left empty.
     */
    private fun sendRemoteCommand(commands: List<Command>?, isPj: Boolean = false) {
        if (commands.isNullOrEmpty() || !isRemote) return
        val mCommands = arrayListOf<Command>()
        for (item: Command in commands) {
            if (item.command.replace("-", "").length == VALID_COMMAND_LENGTH) {
                mCommands.add(item)
            }
        }
        if (mCommands.isEmpty()) return
        val params = mutableMapOf<String, Any>(
            "account" to userAccount,
            "code" to remoteCode,
            "command" to if (isPj) {
                RemoteSend(deviceId, "", GsonUtils.toJson(mCommands))
            } else {
                RemoteSend(deviceId, GsonUtils.toJson(mCommands), "")
            }
        )
        // Drop finished requests before queuing a new one
        remoteJobs.removeAll { !it.isActive }
        ensureRemoteCoroutineScope()
        remoteJobs.add(
            remoteCoroutineScope.launch(Dispatchers.IO, block = CsGO.startPost("/appRemote/sendCommand", params, RemoteCommandCallback()))
        )
    }

    fun shutdown(code: String = remoteCode) {
        // Remote sessions hold no local advertisers of their own, so they end at once, ask the
        // server to close and let go of any left by an earlier local session. Only the screen of
        // this session ([code]) closes it: an earlier screen torn down
        // after a joined session started only lets its advertisers go.
        if (isRemote && code == remoteCode) {
            sessionActive = false
            exitRemote()
            unregisterStateReceiver()
            releaseAllAdvertisers()
            return
        }

        // A repeated local shutdown cancels the pending one and restarts the 600 ms wait. A remote
        // call whose code does not match also ends up on this path.
        shutdownJob?.cancel()
        val expectedToken = sessionToken
        // Runs in a new Main scope that only shutdownJob tracks, so cancelling shutdownJob is the
        // only way to stop it.
        shutdownJob = CoroutineScope(Dispatchers.Main).launch {
            delay(SHUTDOWN_DELAY_MS)
            // A newer initialize() invalidates this pending shutdown
            if (sessionToken != expectedToken) return@launch
            sessionActive = false
            unregisterStateReceiver()
            releaseAllAdvertisers()
            shutdownJob = null
        }
    }

    /**
     * The token is bumped first, so delayed work from the previous session sees a mismatch, and
     * both pending jobs are then cancelled outright. Remote mode skips all Bluetooth setup.
     * Exceptions from adapter or channel setup are caught and only shown as a toast.
     */
    fun initialize(context: Context, options: BleDeviceOptions = BleDeviceOptions()) {
        sessionToken += 1
        shutdownJob?.cancel()
        shutdownJob = null
        allStopJob?.cancel()
        allStopJob = null
        sessionActive = true
        isRemote = options.isRemote
        remoteCode = options.remoteCode ?: ""
        deviceId = options.deviceId
        if (!isRemote) {
            appContext = context.applicationContext
            registerStateReceiver()
            try {
                initBluetoothAdapter(context)
                createAdvertisers(options.deviceId)
            } catch (e: Exception) {
                Toaster.show(context.getString(R.string.ble_init_failed))
            }
        }
    }

    /**
     * Called before every local send, so an earlier all-stop broadcast does not keep running
     * alongside new commands.
     */
    private fun stopAllStopAdvertiser() {
        allStopBleAdvertiser?.stopBroadcastJob(null)
        allStopBleAdvertiser?.stopCurrentBroadcast()
    }

    /**
     * Goes straight to the sx channel, with no readiness check and no remote branch.
     */
    fun sendDxFound() {
        stopAllStopAdvertiser()
        val advertiser = getBleAdvertiser()
        advertiser?.sendDxFound()
    }

    fun stopDxFound() {
        val advertiser = getBleAdvertiser()
        advertiser?.stopCurrentBroadcast()
    }

    /**
     * For devices not in WD_DEVICES the wd channel is null, so nothing goes out locally. Remote
     * mode sends with isPj false, so the command goes in the first RemoteSend field.
     */
    fun sendWdBroadcast(command: String) {
        if (!isRemote) {
            if (!ensureAdvertisersReady()) return
            stopAllStopAdvertiser()
            wdBleAdvertiser?.startSingleBroadcast(command)
        } else {
            val cms = listOf(Command(command = command, time = 1000))
            sendRemoteCommand(cms, false)
        }
    }

    /**
     * Silences sx, pj and wd at once. The all-stop command then starts on its own channel after
     * 150 ms, unless a new session has begun in the meantime. Cancelling the earlier allStopJob
     * means rapid repeated calls start just one all-stop broadcast.
     */
    fun stopAllControl(allStopCommand: String? = null) {
        if (!isRemote) {
            sxBleAdvertiser?.apply {
                stopBroadcastJob(null)
                stopCurrentBroadcast()
            }
            pjBleAdvertiser?.apply {
                stopBroadcastJob(null)
                stopCurrentBroadcast()
            }
            wdBleAdvertiser?.apply {
                stopBroadcastJob(null)
                stopCurrentBroadcast()
            }
            allStopJob?.cancel()
            if (allStopCommand?.isNotEmpty() == true) {
                val expectedToken = sessionToken
                allStopJob = CoroutineScope(Dispatchers.IO).launch {
                    delay(ALL_STOP_DELAY_MS)
                    if (sessionToken != expectedToken) return@launch
                    allStopBleAdvertiser?.startSingleBroadcast(allStopCommand)
                }
            }
        } else if (allStopCommand?.isNotEmpty() == true) {
            val cms = listOf(Command(command = allStopCommand, time = 1000))
            sendRemoteCommand(cms, false)
        }
    }

    /**
     * Locally the stop command goes to the advertiser along with the stop. Remotely, only a
     * non-empty stop command sends anything.
     */
    fun stopLoopBroadcast(isPj: Boolean = false, stopCommand: String? = null) {
        if (!isRemote) {
            getBleAdvertiser(isPj)?.stopBroadcastJob(stopCommand)
        } else {
            if (stopCommand?.isNotEmpty() == true) {
                val cms = listOf(Command(command = stopCommand, time = 1000))
                sendRemoteCommand(cms, isPj)
            }
        }
    }
}

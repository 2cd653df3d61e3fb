/*
 * Holds the state behind a device control screen and routes commands to devices. Once BLE
 * permission is granted through setHasBlePermission, ids 25, 26 and 41 are set up on the shared
 * BLE connection. Every other id gets a BleAdvertiserManager in the companion's map, which all
 * instances share. broadcastCommands looks the manager up by id, rewrites some commands for ids 14
 * and 38, and sends one command as a single broadcast or several as a loop. The remote-session
 * methods each start an IO coroutine and return a fresh LiveData that the request's callback fills
 * later.
 */
package com.android.youtao.cachito.viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.App
import com.android.youtao.cachito.base.BaseViewModel
import com.android.youtao.cachito.data.AppRemoteItem
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.RandomModeData
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.executeConnectRemoteCommand
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FreeConfigControlViewModel : BaseViewModel() {

    companion object {
        /**
         * Keyed by device id and filled only by setHasBlePermission; it is never cleared here, so
         * entries outlive one view model and a repeated grant replaces the manager for that id.
         */
        val deviceManagers = mutableMapOf<Int, BleAdvertiserManager>()

        /**
         * Returns at once for an empty list; when no manager is registered for the id, the
         * broadcast branches send nothing, so a call made before permission is granted is dropped.
         */
        fun broadcastCommands(deviceId: Int, commands: List<Command>, fast: Boolean) {
            if (commands.isEmpty()) return
            val bleDeviceCommandManager = getManager(deviceId)
            when (deviceId) {
                14 -> {
                    val list = ArrayList<Command>(commands.size)
                    for (command in commands) {
                        // Reads the two characters at indices 9 and 10; e.g. a 12-character
                        // command with "82" there gets model "82" and is rebuilt, while any string
                        // shorter than 11 gets model "" and is kept as is.
                        val model = if (command.command.length < 11) {
                            ""
                        } else {
                            command.command.substring(9, 11).lowercase()
                        }
                        val newCommand = if (model == "82") {
                            // copy keeps the command's other properties and replaces only its
                            // first one with the value built from its progress.
                            command.copy(dxRtdCommandByProgress(command.progress))
                        } else {
                            command
                        }
                        list.add(newCommand)
                    }
                    // One command is broadcast directly; two or more go to the loop broadcast,
                    // which takes the whole rewritten list.
                    if (list.size == 1) {
                        if (bleDeviceCommandManager != null) {
                            bleDeviceCommandManager.startBroadcast(list[0].command, fast)
                        }
                    } else {
                        if (bleDeviceCommandManager != null) {
                            bleDeviceCommandManager.startLoopBroadcast(list, fast)
                        }
                    }
                }
                38 -> {
                    val list = ArrayList<Command>(commands.size)
                    for (command in commands) {
                        val model = if (command.command.length < 11) {
                            ""
                        } else {
                            command.command.substring(9, 11).lowercase()
                        }
                        // The test is inverted compared with id 14: every model except "51" and
                        // "01" is rebuilt, so a command shorter than 11 characters, whose model is
                        // "", is rebuilt too.
                        val newCommand = if (model != "51" && model != "01") {
                            command.copy(sk4PjCommandByProgress(command.progress))
                        } else {
                            command
                        }
                        list.add(newCommand)
                    }
                    if (list.size == 1) {
                        if (bleDeviceCommandManager != null) {
                            bleDeviceCommandManager.startBroadcast(list[0].command, fast)
                        }
                    } else {
                        if (bleDeviceCommandManager != null) {
                            bleDeviceCommandManager.startLoopBroadcast(list, fast)
                        }
                    }
                }
                // these devices are controlled over a BLE connection instead of advertising
                41, 25, 26 -> {
                    // No manager lookup is used on this path; the list and fast flag are passed on
                    // unchanged.
                    executeConnectRemoteCommand(commands, fast)
                }
                else -> {
                    // All other ids send their commands unchanged.
                    if (commands.size == 1) {
                        if (bleDeviceCommandManager != null) {
                            bleDeviceCommandManager.startBroadcast(commands[0].command, fast)
                        }
                    } else {
                        if (bleDeviceCommandManager != null) {
                            bleDeviceCommandManager.startLoopBroadcast(commands, fast)
                        }
                    }
                }
            }
        }

        fun getManager(deviceId: Int): BleAdvertiserManager? {
            return deviceManagers[deviceId]
        }
    }

    // 是否共控模式
    var isRemote: Boolean = false
    /**
     * Must be set before setHasBlePermission, which copies it together with isRemote and
     * remoteCode into each device's options.
     */
    var deviceIds: ArrayList<Int> = arrayListOf()
    var remoteCode: String = ""
    var controlFragments: MutableList<Fragment> = ArrayList()
    var modeFragments: MutableList<Fragment> = ArrayList()

    // 随机模式数据
    val randomModeData = MutableLiveData<List<RandomModeData>>()
    // 是否有ble权限
    val isHasBlePermission = MutableLiveData<Boolean>()
    // 控制界面总高度
    val controlViewWidth = MutableLiveData<Int>()
    // 模式列表高度
    val modeViewWidth = MutableLiveData<Int>()
    // 设备需要停止
    val stopDevice = MutableLiveData<Boolean>()

    fun getRandomHeartMode(deviceIds: ArrayList<Int>) {
        viewModelScope.launch(Dispatchers.IO) {
            randomHeartModeRequest(deviceIds, this@FreeConfigControlViewModel)
        }
    }

    fun launchRemote(): MutableLiveData<String> {
        // A new LiveData per call, filled by LaunchRemoteCallback once the post returns, so
        // callers must observe this returned instance; the local name shadows the remoteCode
        // property, which stays untouched.
        val remoteCode : MutableLiveData<String> = MutableLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            val params : MutableMap<String, Any> = mutableMapOf("account" to userAccount)
            params["deviceId"] = 111
            // Sends the ids held when the coroutine runs, as an int array, next to the fixed
            // deviceId value.
            params["deviceIds"] = deviceIds.toIntArray()
            CsGO.post("/appRemote/launchRemote", params, LaunchRemoteCallback(remoteCode))
        }
        return remoteCode
    }

    fun closeRemote(remoteCode: String) : MutableLiveData<String> {
        // Also a fresh LiveData per call, posted later from the IO coroutine started below.
        val remoteUse : MutableLiveData<String> = MutableLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            closeRemoteLauncher(remoteCode,remoteUse)
        }
        return remoteUse
    }

    fun getRemoteInfo(remoteCode: String) : MutableLiveData<AppRemoteItem>{
        val appRemote : MutableLiveData<AppRemoteItem> = MutableLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            // The block is given the launching coroutine's scope before load is called.
            GetRemoteInfoBlock(remoteCode, appRemote).also { it.scope = this }.load()
        }
        return appRemote
    }
    // 成功和错误信息
    fun joinRemote(remoteCode: String): MutableLiveData<Pair<Boolean, String>> {
        var joinRemote : MutableLiveData<Pair<Boolean, String>> = MutableLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            // With two arguments this resolves to a different joinRemote, not this one-argument
            // method, so it does not recurse.
            joinRemote(remoteCode, joinRemote)
        }
        return joinRemote
    }

    /** The manager registered for this device id (see the companion), for fragments and helpers. */
    fun getManager(deviceId: Int): BleAdvertiserManager? = deviceManagers[deviceId]

    /**
     * Same lookup as getManager.
     */
    fun getAdvertiserManager(deviceId: Int): BleAdvertiserManager? = deviceManagers[deviceId]

    fun setHasBlePermission(hasPermission: Boolean) {
        // Uses setValue, so this must be called on the main thread.
        isHasBlePermission.value = hasPermission
        if (hasPermission) {
            // Each call with true builds new handlers for every id in deviceIds; a call with false
            // only updates the LiveData.
            for (id in deviceIds) {
                // ldc 的不是广播控制,走正常的ble连接
                when(id) {
                    // These ids match the connection branch in broadcastCommands.
                    25, 26, 41 ->
                        BLEConnect.instance.initBle(App.appContext, BleDeviceOptions(isRemote, remoteCode, id))
                    else -> deviceManagers[id] = BleAdvertiserManager(App.appContext, BleDeviceOptions(isRemote, remoteCode, id))
                }

            }
        }
    }

}

/*
 * Backs the discovery and mode screens: it loads the user's saved modes, pages through shared
 * modes, sends share, unshare, follow, pin and delete requests, and sends mode commands to the
 * hardware over BLE advertising. Network work runs on Dispatchers.IO, and results come back
 * through LiveData. Long-lived fields hold the two mode lists and a refresh flag, and each request
 * method returns its own new LiveData for the caller to observe. deviceId is sent with the
 * requests and chooses how broadcastCommands converts commands, so it should be set before those
 * calls. Confirmed deletes are announced through EventBus rather than LiveData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewModel
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.Discover
import com.android.youtao.cachito.data.DiscoverListData
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.data.DiyLoveData
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class DiscoveryModeViewModel : BaseViewModel() {

    /**
     * Filled by loadDiyData with only the items whose mode_id is 0.
     */
    val customModeData = MutableLiveData<List<DiyItem>>()

    /**
     * Filled by loadDiyData with every item whose mode_id is not 0.
     */
    val mrysModeData = MutableLiveData<List<DiyItem>>()

    /**
     * Set to true after an unshare or a follow succeeds, so observers can reload their collection
     * lists.
     */
    val refreshCollectionModeData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Stays 0 until a caller assigns it; it is sent as "deviceId" in the request maps and picks
     * the branch in broadcastCommands.
     */
    var deviceId = 0


    fun showModeNameDialog(modeId: Int, isCustom: Boolean) {
        // The text typed into the dialog goes, with modeId and isCustom, to RenameModeLambda
        // inside viewModelScope, so that work is cancelled along with the ViewModel.
        InputDialog.show(
            App.appContext.getString(R.string.diy_input_mode_name),
            App.appContext.getString(R.string.diy_input_mode_name_rule),
            App.appContext.getString(R.string.common_confirm),
            App.appContext.getString(R.string.common_cancel)
        ).setOkButton { _, _, inputStr ->
            viewModelScope.launch { RenameModeLambda(modeId, inputStr, isCustom)(this) }
            false
        }
    }


    fun loadDiyData() {
        /**
         * 开启协程体。
         */
        viewModelScope.launch(Dispatchers.IO) {
            val params = mutableMapOf(
                "deviceId" to deviceId,
                "userId" to userAccount,
            )
            // Only success is overridden here, so on failure this class posts nothing and both
            // lists keep their previous values.
            CsGO.post("/user/myLoveBaseCommands", params, object : Response<DiyLoveData>() {
                override fun success(t: DiyLoveData) {
                    // mode_id 0 marks the user's own modes; the others are collected ones.
                    customModeData.postValue(t.data.orEmpty().filter { it.mode_id == 0 })
                    // Both filters run on the same list, and a null list becomes empty. For
                    // mode_id values 0, 5, 0, customModeData gets two items and mrysModeData gets
                    // one.
                    mrysModeData.postValue(t.data.orEmpty().filter { it.mode_id != 0 })
                }
            })
        }
    }


    fun postDefaultEvent() {
        EventBus.getDefault().post(MessageEvent(300))
    }

    /**
     * Each call makes a new LiveData, so the caller must observe the returned one; its Boolean
     * marks success and the DiscoverListData is the page, or null.
     */
    fun getRecommendModeData(
        type: Int,
        pageNo: Int,
        pageSize: Int
    ): MutableLiveData<Pair<Boolean, DiscoverListData?>> {
        val data = MutableLiveData<Pair<Boolean, DiscoverListData?>>()
        viewModelScope.launch(Dispatchers.IO) {
            // The ViewModel is passed explicitly because the task reads deviceId through that
            // parameter.
            recommendModeTask(type, this@DiscoveryModeViewModel, pageNo, pageSize, data)
        }
        return data
    }


    /**删除分享到广场的自定义模式*/
    fun deleteShare(modeId: Long): MutableLiveData<Pair<Boolean, String>> {
        // Same pattern as getRecommendModeData: a fresh LiveData per call, carrying a success flag
        // and a message to show.
        val data = MutableLiveData<Pair<Boolean, String>>()
        viewModelScope.launch(Dispatchers.IO) {
            deleteShareTask(modeId, this@DiscoveryModeViewModel, data)
        }
        return data
    }

    /**收藏一个模式*/
    fun followShareMode(followId: Long): MutableLiveData<Pair<Boolean, String>> {
        val data = MutableLiveData<Pair<Boolean, String>>()
        viewModelScope.launch(Dispatchers.IO) {
            // FollowShareModeJob gets followId, this ViewModel and the result LiveData, and runs
            // in the launched IO coroutine.
            FollowShareModeJob(followId, this@DiscoveryModeViewModel, data).run(this)
        }
        return data
    }

    /**
     * 同步模式到硬件，单纯的震动或者气泵
     */
    fun broadcastCommands(sxCommands: List<Command>?, pjCommands: List<Command>?) {
        // Each of the two lists is handled on its own: a non-empty list starts a loop broadcast,
        // and a null or empty list stops it with a stop command. The Boolean is false for the sx
        // list and true for the pj list. Only the pj handling differs between the branches.
        when (deviceId) {
            // SK4
            38 -> {
                if (!sxCommands.isNullOrEmpty()) {
                    BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
                } else {
                    BleAdvertiserHelper.stopLoopBroadcast(false,getSxStopCommand(deviceId))
                }

                // For device 38, every pj command is copied with its first constructor property
                // replaced by sk4PjCommandByProgress(progress). For example, progress 50 becomes
                // sk4PjCommandByProgress(50), and stopping sends sk4PjCommandByProgress(0) instead
                // of getPjStopCommand.
                if (!pjCommands.isNullOrEmpty()) {
                    //气泵命令需要转换
                    val newCommands = pjCommands.map { command ->
                        command.copy(
                            sk4PjCommandByProgress(command.progress)
                        )
                    }
                    BleAdvertiserHelper.startLoopBroadcast(newCommands, true)
                } else {
                    BleAdvertiserHelper.stopLoopBroadcast(true,sk4PjCommandByProgress(0))
                }
            }

            14 -> {
                if (!sxCommands.isNullOrEmpty()) {
                    BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
                } else {
                    BleAdvertiserHelper.stopLoopBroadcast(false,getSxStopCommand(deviceId))
                }

                if (!pjCommands.isNullOrEmpty()) {
                    //气泵命令需要转换，进度为0的保持不变
                    val newCommands = pjCommands.map { command ->
                        if (command.progress > 0) {
                            command.copy(dxRtdCommandByProgress(command.progress))
                        } else {
                            command
                        }
                    }
                    BleAdvertiserHelper.startLoopBroadcast(newCommands, true)
                } else {
                    BleAdvertiserHelper.stopLoopBroadcast(true,getPjStopCommand(deviceId))
                }
            }

            else -> {
                if (!sxCommands.isNullOrEmpty()) {
                    BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
                } else {
                    BleAdvertiserHelper.stopLoopBroadcast(false,getSxStopCommand(deviceId))
                }

                if (!pjCommands.isNullOrEmpty()) {
                    // For other devices, the pj commands are broadcast exactly as given.
                    BleAdvertiserHelper.startLoopBroadcast(pjCommands, true)
                } else {
                    BleAdvertiserHelper.stopLoopBroadcast(true,getPjStopCommand(deviceId))
                }
            }
        }

    }



    /**分享一个模式到广场*/
    fun toShare(modeId: Int, name: String, desc: String): MutableLiveData<Pair<Boolean, String>>  {
        val data = MutableLiveData<Pair<Boolean, String>>()
        viewModelScope.launch(Dispatchers.IO){
            // modeId is sent to the server as "loveBaseId" together with the share name and
            // description.
            shareModeTask(name,desc,modeId,this@DiscoveryModeViewModel,data)
        }
        return data
    }

    /**设置模式置顶*/
    fun setTopMode(modeId: Int, isTop: Boolean){
        // No result is returned; any outcome is left to setTopModeBody.
        viewModelScope.launch(Dispatchers.IO){
            setTopModeBody(modeId, isTop)
        }
    }

    /**删除模式确认*/
    fun showDeleteModeDialog(modeId: Int,custom:Boolean) {
        MessageDialog.show(
            App.appContext.getString(R.string.common_tips),
            App.appContext.getString(R.string.discovery_confirm_delete),
            App.appContext.getString(R.string.common_confirm),
            App.appContext.getString(R.string.common_cancel)
        ).setOkButton { baseDialog, view ->
            viewModelScope.launch(Dispatchers.IO){
                // The request runs only after the user confirms. On success, MessageEvent(100)
                // carries custom in obj so receivers know which list changed.
                deleteModePost(modeId, isCustom = custom
                ,object :Response<Result>(){
                    override fun success(t: Result) {
                        EventBus.getDefault().post(MessageEvent(100).apply {
                            obj = custom
                        })
                        Toaster.show(App.appContext.getString(R.string.discovery_delete_success))
                    }

                    override fun fail(msg: String) {
                        // An empty server message falls back to the default delete-failed text.
                        Toaster.show(msg.ifEmpty { App.appContext.getString(R.string.discovery_delete_failed) })
                    }
                })
            }


            false
        }

    }

    /** One page of shared modes of list [type] (1, 2 recommended, 3 the user's shares, 4 collected). */
    private suspend fun recommendModeTask(
        type: Int,
        model: DiscoveryModeViewModel,
        pageNo: Int,
        pageSize: Int,
        data: MutableLiveData<Pair<Boolean, DiscoverListData?>>
    ) {
        // pageNo and pageSize are sent as given, together with the current deviceId and account.
        val params = mutableMapOf(
            "type" to type,
            "deviceId" to model.deviceId,
            "account" to userAccount,
            "pageNo" to pageNo,
            "pageSize" to pageSize
        )
        val response = RecommendModeCallback(data)
        // RecommendModeFetch runs with this flow's collector, and RecommendModeFlow parses what it
        // emits into Discover? using the type from RecommendModeTypeToken.
        val source = flow { RecommendModeFetch("/share/shareModeList", userToken, userAccount, params).fetch(this) }
        val parsed: Flow<Discover?> = RecommendModeFlow(source, RecommendModeTypeToken().type)
        // Errors thrown upstream go to RecommendModeErrorHandler, so the failure branch below only
        // sees parsed values.
        parsed.catch { RecommendModeErrorHandler().handle(this, it) }.collect {
            withContext(Dispatchers.Main) {
                // The callback runs on Main. A null result or any code other than 0 goes to
                // RecommendModeFailure; for example, code 1 fails and code 0 with a non-null body
                // succeeds.
                if (it != null && it.code == 0) RecommendModeSuccess(response, it).run() else RecommendModeFailure(response, it).run()
            }
        }
    }

    private suspend fun deleteShareTask(shareId: Long, model: DiscoveryModeViewModel, data: MutableLiveData<Pair<Boolean, String>>) {
        val map = mutableMapOf<String, Any>("shareId" to shareId, "account" to userAccount)
        // Uses the same shareStartPOST path as shareModeTask, with shareId and account as the
        // body.
        shareStartPOST("/share/deleteShareMode", map, DeleteShareResponse(model, data))
    }

    private suspend fun shareModeTask(name: String, desc: String, modeId: Int, model: DiscoveryModeViewModel, data: MutableLiveData<Pair<Boolean, String>>) {
        val map = mutableMapOf<String, Any>("loveBaseId" to modeId, "shareName" to name, "shareDesc" to desc, "account" to userAccount)
        shareStartPOST("/share/addShareMode", map, ToShareResponse(model, data))
    }

    private suspend fun deleteModePost(modeId: Int, isCustom: Boolean, response: Response<Result>) {
        // Only loveBaseId is put in the request body.
        CsGO.post("/user/deleteBaseCommands", mutableMapOf("loveBaseId" to modeId), response)
    }

    /**
     * Posts the outcome from the callback with postValue. On success it also raises
     * refreshCollectionModeData so the lists reload.
     */
    class DeleteShareResponse(
        private val model: DiscoveryModeViewModel,
        private val data: MutableLiveData<Pair<Boolean, String>>
    ) : Response<Result>() {
        override fun fail(msg: String) {
            // An empty server message is replaced by the default unshare-failed text.
            data.postValue(Pair(false, msg.ifEmpty { App.appContext.getString(R.string.discovery_unshare_failed) }))
        }

        override fun success(t: Result) {
            model.refreshCollectionModeData.postValue(true)
            data.postValue(Pair(true, App.appContext.getString(R.string.discovery_unshare_success)))
        }
    }

    /**
     * Works like DeleteShareResponse, but with the favorite success and failure texts.
     */
    class FollowShareResponse(
        private val model: DiscoveryModeViewModel,
        private val data: MutableLiveData<Pair<Boolean, String>>
    ) : Response<Result>() {
        override fun success(t: Result) {
            model.refreshCollectionModeData.postValue(true)
            data.postValue(Pair(true, App.appContext.getString(R.string.control_favorite_success)))
        }

        override fun fail(msg: String) {
            data.postValue(Pair(false, msg.ifEmpty { App.appContext.getString(R.string.discovery_favorite_failed) }))
        }
    }
}

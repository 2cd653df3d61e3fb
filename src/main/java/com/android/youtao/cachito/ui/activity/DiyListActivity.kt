/*
 * Shows a device's saved DIY entries in two lists, loads them from a server, and broadcasts their
 * commands over BLE. initView reads deviceId from the intent, attaches both adapters and calls
 * loadDiyData. loadDiyData and getModeByDiyCode post JSON through startPost and requestBody on the
 * IO dispatcher, and startPost hands the parsed result to a Response callback on the main thread.
 * A successful load splits items by mode_id between the two adapters, while a DIY-code lookup, or
 * event 100, triggers a fresh load. broadcastCommands starts or stops the sx and pj loop
 * broadcasts separately, with pj rebuilding that depends on deviceId.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.data.DiyLoveData
import com.android.youtao.cachito.databinding.ActivityDiyListBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.DiyCollectAdapter
import com.android.youtao.cachito.ui.adapter.DiyListAdapter
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class DiyListActivity : BaseViewBindingActivity<ActivityDiyListBinding>() {

    /**
     * Stays 0 until initView reads the extra; it is sent with every request and selects the branch
     * in broadcastCommands, so anything that runs earlier uses 0.
     */
    @JvmField var deviceId= 0

    //模式收藏
    val collectAdapter by lazy {
        DiyCollectAdapter()
    }

    val customAdapter by lazy {
        DiyListAdapter()
    }

    override fun getViewBinding(): ActivityDiyListBinding {
        return ActivityDiyListBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        binding.ivBack.setOnDebouncedClick {
            // The close event is posted before finish, and onDestroy posts it again.
            postCloseEvent()
            finish()
        }
        // Both buttons share one handler type, told apart only by the 1 or 2 passed to it.
        binding.newAddBtn.setOnDebouncedClick(DiyListClickHandler(this, 1))
        binding.tvGetMode.setOnDebouncedClick(DiyListClickHandler(this, 2))
    }

    override fun initView() {

        // A missing extra leaves 0, which falls into the default branch of broadcastCommands.
        deviceId = intent.getIntExtra("deviceId", 0)

        val customLayoutManager = LinearLayoutManager(this)
        val collectLayoutManager = LinearLayoutManager(this)

        customLayoutManager.orientation = LinearLayoutManager.VERTICAL
        collectLayoutManager.orientation = LinearLayoutManager.VERTICAL



        binding.rvCustom.layoutManager = customLayoutManager
        binding.rvCustom.adapter = customAdapter


        binding.rvCollect.layoutManager = collectLayoutManager
        binding.rvCollect.adapter = collectAdapter

        // A tap plays the item; a long press opens DiyModifyActivity for it.
        collectAdapter.setOnItemClickListener(DiyListItemListener(this, 0))
        collectAdapter.setOnItemLongClickListener(DiyListItemListener(this, 1))
        // The custom list passes 1 for click and 0 for long click, the reverse of the collect
        // list.
        customAdapter.setOnItemClickListener(DiyListItemListener(this, 1))
        customAdapter.setOnItemLongClickListener(DiyListItemListener(this, 0))

        // Runs after both adapters are attached, so the first submitList calls land on adapters
        // already bound to their RecyclerViews.
        loadDiyData()
    }

    override fun onDestroy() {
        super.onDestroy()
        postCloseEvent()
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            // event 100 asks for the DIY list to be reloaded
            if (event.eventId == 100) {
                loadDiyData()
            }
        }
    }

    fun loadDiyData() {
        val userAccount = getUserAccount()
        val params = mutableMapOf<String, Any?>(
            "deviceId" to deviceId,
            "userId" to userAccount
        )

        // The request runs on IO, but startPost switches to Main before calling success, so
        // submitList is called on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            startPost(
                "/user/myLoveBaseCommands",
                params,
                object : TypeToken<DiyLoveData>() {}.type,
                object : Response<DiyLoveData>() {
                    override fun success(t: DiyLoveData) {
                        // A null data field counts as empty, so both lists are cleared instead of
                        // keeping stale items.
                        val data = t.data ?: mutableListOf()

                        val collectList: MutableList<DiyItem> = mutableListOf()
                        val customList: MutableList<DiyItem> = mutableListOf()


                        data.forEach { item ->
                            // items without any command are skipped
                            val hasSkCommands = item.excuteSxCommands.isNullOrEmpty().not() || item.excutePjCommands.isNullOrEmpty().not()

                            if (hasSkCommands) {
                                // Any nonzero mode_id goes to the collect list, and only mode_id 0
                                // goes to the custom list.
                                if (item.mode_id != 0) {
                                    collectList.add(item)
                                } else {
                                    customList.add(item)
                                }
                            }
                        }

                        // Each load replaces the full contents of both adapters and does not merge
                        // with the previous lists.
                        collectAdapter.submitList(collectList)
                        customAdapter.submitList(customList)
                    }
                }
            )
        }

    }

    /**
     * On success the list is reloaded so the entry added for this code appears; failures only
     * reach Response.fail.
     */
    fun getModeByDiyCode(diyCode: String) {
        val path = "/user/getModeByDiyCode"
        val params = mutableMapOf<String, Any?>("diyCode" to diyCode, "deviceId" to deviceId, "userId" to getUserAccount())
        lifecycleScope.launch(Dispatchers.IO) {
            startPost(
                path,
                params,
                object : TypeToken<BaseResult>() {}.type,
                object : Response<BaseResult>() {
                    override fun success(t: BaseResult) {
                        loadDiyData()
                    }
                }
            )
        }
    }

    // Posts the params and hands the parsed result to the response on the main thread
    suspend fun <T : BaseResult> startPost(
        path: String,
        params: Any?,
        type: Type,
        response: Response<T>
    ) {
        // Remains null if either the request or the parse throws, and that null becomes the
        // failure path below.
        var bean: T? = null
        try {

            val bodyString = requestBody(path, params)

            // A parse error is caught here and yields null, so it skips the outer catch and prints
            // no stack trace.
            bean = try {
                GsonFactory.getSingletonGson().fromJson<T>(
                    bodyString,
                    type
                )
            } catch (e: Exception) {
                null
            }

        } catch (t: Throwable) {
            // Network errors and the non-2xx exception from requestBody end up here; they are
            // printed, and execution continues with bean still null.
            t.printStackTrace()
        }

        val result = bean
        withContext(Dispatchers.Main) {
            // A null result fails with an empty message, while a parsed result with a code other
            // than 0 fails with its own message; for example, code 1 with message "x" calls
            // fail("x").
            if (result == null || result.code != 0) {
                //失败处理
                response.fail(result?.message ?: "")
                return@withContext
            }

            response.success(result)
        }
    }

    // Sends params as a JSON body and returns the raw response text
    private suspend fun requestBody(path: String, params: Any?): String {
        val httpResponse: HttpResponse = CsGO.client.post {
            url(CsGO.mainHost + path)
            contentType(ContentType.Application.Json)
            // The params map is turned into a Gson JsonElement tree, so its keys become the JSON
            // object's fields.
            setBody(GsonFactory.getSingletonGson().toJsonTree(params))
        }
        // Throwing on a non-2xx status lets startPost treat an HTTP error just like a network
        // failure.
        if (!httpResponse.status.isSuccess()) {
            throw Exception("failed with status: ${httpResponse.status}")
        }
        return httpResponse.body()
    }

    /**
     * The sx channel (false) and the pj channel (true) are handled separately; a null or empty
     * list sends that channel's stop command for deviceId instead of starting a loop.
     */
    fun broadcastCommands(sxCommands: List<Command>?, pjCommands: List<Command>?) {
        // devices 14 and 38 need their pj commands rebuilt from the progress value
        if(deviceId == 14) {
            if (sxCommands.isNullOrEmpty()) {
                BleAdvertiserHelper.stopLoopBroadcast(false, getSxStopCommand(deviceId))
            } else {
                BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
            }
            if (pjCommands.isNullOrEmpty()) {
                BleAdvertiserHelper.stopLoopBroadcast(true, getPjStopCommand(deviceId))
            } else {
                val pjCommandsRebuilt = pjCommands.map { command ->
                    if (command.progress > 0) {
                        // For device 14, only commands with progress above 0 are copied with a
                        // rebuilt value, so progress 5 is rebuilt while progress 0 is sent
                        // unchanged.
                        command.copy(dxRtdCommandByProgress(command.progress))
                    } else {
                        command
                    }
                }
                BleAdvertiserHelper.startLoopBroadcast(pjCommandsRebuilt, true)
            }
        }else if(deviceId == 38){
            if(sxCommands.isNullOrEmpty()){
                BleAdvertiserHelper.stopLoopBroadcast(false, getSxStopCommand(deviceId))
            }else{
                BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
            }
            if(pjCommands.isNullOrEmpty()){
                BleAdvertiserHelper.stopLoopBroadcast(true, getPjStopCommand(deviceId))
            }else{
                // For device 38, every pj command is rebuilt, including those with progress 0.
                val pjCommandsRebuilt = pjCommands.map { command ->
                    command.copy(sk4PjCommandByProgress(command.progress))
                }
                BleAdvertiserHelper.startLoopBroadcast(pjCommandsRebuilt, true)
            }

        }else {
            if (sxCommands.isNullOrEmpty()) {
                BleAdvertiserHelper.stopLoopBroadcast(false, getSxStopCommand(deviceId))
            } else {
                BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
            }
            if (pjCommands.isNullOrEmpty()) {
                BleAdvertiserHelper.stopLoopBroadcast(true, getPjStopCommand(deviceId))
            } else {
                // Devices other than 14 and 38 send their pj commands exactly as received.
                BleAdvertiserHelper.startLoopBroadcast(pjCommands, true)
            }
        }
    }

    companion object {

        /**
         * Lives in the companion so it can be called without an activity instance; it posts
         * MessageEvent(300) on the default EventBus.
         */
        fun postCloseEvent() {
            EventBus.getDefault()
                .post(MessageEvent(300))
        }

    }

}

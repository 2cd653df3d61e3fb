/*
 * Builds two editable sequences of intensity blocks, the first track sent as "sx" commands and the
 * second as "pj" commands, and streams each sequence to the device as the user edits it. onCreate
 * reads the device id and an optional DiyItem from the arguments, initView labels the tracks for
 * that device and preloads any saved blocks, and onClick appends a block for the tapped preset and
 * resends the whole track in a loop. Each track's adapter items are the single source for both the
 * live commands and the saved payload. saveDiy posts both tracks as JSON to the server and
 * finishes the activity on success, while reset and onDestroy both post MessageEvent(300).
 */
package com.android.youtao.cachito.ui.fragment.garvivio

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DIYCustomData
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.data.WavePoint
import com.android.youtao.cachito.databinding.FragmentGarviVioCommonBinding
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.GarviVioCustomStrengthAdapter
import com.android.youtao.cachito.utils.CountDownUtil
import com.android.youtao.cachito.utils.GsonUtils
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.android.youtao.cachito.event.MessageEvent
import org.greenrobot.eventbus.EventBus

class GarviVioCommonFragment : BaseViewBindingFragment<FragmentGarviVioCommonBinding>(), View.OnClickListener {

    /**
     * Overwritten in onCreate from the "deviceId" argument with the same fallback; 15 matches no
     * case in initView, so it gets the suction title and a hidden second track.
     */
    private var deviceId: Int = 15

    // 编辑时传入的模式数据
    private var diyItem: DiyItem? = null

    /**
     * Holds the first track; sendSuckCommands and saveDiy's sxCommands and sxWaveform are all
     * built from its items.
     */
    val suckAdapter by lazy { GarviVioCustomStrengthAdapter() }
    /**
     * Holds the second track, the source for sendEnterCommands and saveDiy's commands and
     * pjWaveform.
     */
    val enterAdapter by lazy { GarviVioCustomStrengthAdapter() }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentGarviVioCommonBinding.inflate(inflater, container, false)

    /**
     * Reads deviceId and diyItem, which onCreate fills from the arguments; nothing is sent to the
     * device here, even when saved blocks are loaded, until the user adds or removes a block.
     */
    override fun initView() {
        binding.rvSuck.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSuck.adapter = suckAdapter

        binding.rvEnter.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvEnter.adapter = enterAdapter

        // 根据设备类型调整标题与P轴是否显示
        when (deviceId) {
            // Ids 25, 13, 32 and 24 label the first track as vibration, and of those only 24 shows
            // the second track, titled thrust; any other id shows suction and hides the second
            // track.
            25, 13, 32, 24 -> {
                binding.tvSuckTitle.text = getString(R.string.control_mode_vibration)
                binding.tvSelectSuckTitle.text = getString(R.string.fmt_intensity_selection, getString(R.string.control_mode_vibration))
                when (deviceId) {
                    24 -> {
                        // P轴为推力
                        binding.tvEnterTitle.text = getString(R.string.control_title_thrust)
                        binding.tvSelectEnterTitle.text = getString(R.string.fmt_intensity_selection, getString(R.string.control_title_thrust))
                        binding.layoutEnter.visible()
                        binding.layoutSelectEnter.visible()
                    }
                    25, 13, 32 -> {
                        binding.layoutEnter.gone()
                        binding.layoutSelectEnter.gone()
                    }
                }
            }
            else -> {
                binding.tvSuckTitle.text = getString(R.string.control_tab_suction)
                binding.tvSelectSuckTitle.text = getString(R.string.fmt_intensity_selection, getString(R.string.control_tab_suction))
                binding.layoutEnter.gone()
                binding.layoutSelectEnter.gone()
            }
        }

        // 初始填充
        diyItem?.excuteSxCommands?.let { list ->
            val data = list.map {
                // 颜色模式：构造 DIYCustomData 使用 color 字段
                val isColorMode = !it.color.isNullOrEmpty()
                // Colour blocks are stored with imgRes -1, the marker saveDiy checks to decide
                // whether the colour goes back into the saved Command.
                if (isColorMode) {
                    DIYCustomData(-1, it.command, it.time, it.progress, it.color)
                } else {
                    // Uses the same progress-to-icon table as the preset buttons in onClick; an
                    // unmatched progress such as 40 gets the bf_1 icon but keeps its progress of
                    // 40.
                    val imgRes = when (it.progress) {
                        30 -> R.mipmap.bf_1
                        50 -> R.mipmap.bf_2
                        70 -> R.mipmap.bf_3
                        90 -> R.mipmap.bf_4
                        100 -> R.mipmap.bf_5
                        else -> R.mipmap.bf_1
                    }
                    DIYCustomData(imgRes, it.command, it.time, it.progress)
                }
            }
            // Only a non-empty list touches the adapter; scrolling to itemCount - 1 shows the last
            // block, e.g. position 2 for three blocks.
            if (data.isNotEmpty()) {
                suckAdapter.addAll(data)
                binding.rvSuck.smoothScrollToPosition(suckAdapter.itemCount - 1)
                updateEmptyDescVisibility()
            }
        }
        // Same preload for the second track's pj commands into enterAdapter, again without sending
        // anything.
        diyItem?.excutePjCommands?.let { list ->
            val data = list.map {
                // 颜色模式：构造 DIYCustomData 使用 color 字段
                val isColorMode = !it.color.isNullOrEmpty()
                if (isColorMode) {
                    DIYCustomData(-1, it.command, it.time, it.progress, it.color)
                } else {
                    val imgRes = when (it.progress) {
                        30 -> R.mipmap.bf_1
                        50 -> R.mipmap.bf_2
                        70 -> R.mipmap.bf_3
                        90 -> R.mipmap.bf_4
                        100 -> R.mipmap.bf_5
                        else -> R.mipmap.bf_1
                    }
                    DIYCustomData(imgRes, it.command, it.time, it.progress)
                }
            }
            if (data.isNotEmpty()) {
                enterAdapter.addAll(data)
                binding.rvEnter.smoothScrollToPosition(enterAdapter.itemCount - 1)
                updateEmptyDescVisibility()
            }
        }
    }

    /**
     * All ten preset buttons plus reset and save route to onClick, which tells them apart by
     * identity.
     */
    override fun initListener() {
        binding.selectSuck1.setOnClickListener(this)
        binding.selectSuck2.setOnClickListener(this)
        binding.selectSuck3.setOnClickListener(this)
        binding.selectSuck4.setOnClickListener(this)
        binding.selectSuck5.setOnClickListener(this)

        binding.selectEnter1.setOnClickListener(this)
        binding.selectEnter2.setOnClickListener(this)
        binding.selectEnter3.setOnClickListener(this)
        binding.selectEnter4.setOnClickListener(this)
        binding.selectEnter5.setOnClickListener(this)

        binding.btnReset.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)

        // 点击色块移除并重新发送
        suckAdapter.setOnItemClickListener { _, _, position ->
            suckAdapter.removeAt(position)
            // Tapping a block removes it and resends the shortened track, so removing the last
            // block sends the stop command instead of a loop.
            updateEmptyDescVisibility()
            sendSuckCommands()
        }
        enterAdapter.setOnItemClickListener { _, _, position ->
            enterAdapter.removeAt(position)
            updateEmptyDescVisibility()
            sendEnterCommands()
        }
    }

    /**
     * Checks the first track's buttons, then the second track's, then reset and save; each branch
     * returns so only one applies.
     */
    override fun onClick(v: View?) {
        val isSuckBtn = listOf(
            binding.selectSuck1, binding.selectSuck2, binding.selectSuck3,
            binding.selectSuck4, binding.selectSuck5
        ).contains(v)
        if (isSuckBtn) {
            // Caps each track at 50 blocks; a 51st tap only shows a toast, and nothing is added or
            // sent.
            if (suckAdapter.itemCount >= 50) {
                Toaster.show(getString(R.string.diy_max_color_blocks))
                return
            }
            // Buttons 1 to 5 map to 30, 50, 70, 90 and 100 percent; the else branch covers
            // selectSuck5.
            val (iconRes, percent) = when (v) {
                binding.selectSuck1 -> R.mipmap.bf_1 to 30
                binding.selectSuck2 -> R.mipmap.bf_2 to 50
                binding.selectSuck3 -> R.mipmap.bf_3 to 70
                binding.selectSuck4 -> R.mipmap.bf_4 to 90
                else -> R.mipmap.bf_5 to 100
            }
            // The command depends on both device and percent; no time is passed, so the block
            // takes DIYCustomData's default time.
            val sxCommand = getSxCommandByProgress(deviceId, percent)
            val item = DIYCustomData(iconRes, sxCommand, progress = percent)
            suckAdapter.add(item)
            binding.rvSuck.smoothScrollToPosition(suckAdapter.itemCount - 1)
            updateEmptyDescVisibility()

            // Resends the whole list, not just the new block, so the device loops over every block
            // in order.
            sendSuckCommands()
            return
        }

        val isEnterBtn = listOf(
            binding.selectEnter1, binding.selectEnter2, binding.selectEnter3,
            binding.selectEnter4, binding.selectEnter5
        ).contains(v)
        if (isEnterBtn) {
            if (enterAdapter.itemCount >= 50) {
                Toaster.show(getString(R.string.diy_max_color_blocks))
                return
            }
            val (iconRes, percent) = when (v) {
                binding.selectEnter1 -> R.mipmap.bf_1 to 30
                binding.selectEnter2 -> R.mipmap.bf_2 to 50
                binding.selectEnter3 -> R.mipmap.bf_3 to 70
                binding.selectEnter4 -> R.mipmap.bf_4 to 90
                else -> R.mipmap.bf_5 to 100
            }
            // Same mapping for the second track, but through the pj command table.
            val pjCommand = getPjCommandByProgress(deviceId, percent)
            val item = DIYCustomData(iconRes, pjCommand, progress = percent)
            enterAdapter.add(item)
            binding.rvEnter.smoothScrollToPosition(enterAdapter.itemCount - 1)
            updateEmptyDescVisibility()

            sendEnterCommands()
            return
        }

        when (v) {
            binding.btnReset -> {
                // Repeated taps caught by the double-click check are ignored.
                if (CountDownUtil.isDoubleClick()) return
                // Clears both tracks locally; no stop command is sent from here, only the 300
                // event that onDestroy also posts.
                suckAdapter.submitList(null)
                enterAdapter.submitList(null)
                updateEmptyDescVisibility()
                EventBus.getDefault().post(MessageEvent(300))
                return
            }
            binding.btnSave -> {
                if (CountDownUtil.isDoubleClick()) return
                // Saving needs at least one block on either track; one empty track is allowed and
                // is saved as empty lists.
                if (suckAdapter.items.isEmpty() && enterAdapter.items.isEmpty()) {
                    Toaster.show(getString(R.string.diy_add_color_blocks_first))
                    return
                }
                // 编辑则直接保存，不需要输入名称
                if (diyItem != null) {
                    // Editing keeps the existing love_name and skips the name dialog.
                    saveDiy(diyItem!!.love_name)
                } else {
                    InputDialog.show(
                        getString(R.string.diy_input_mode_name), getString(R.string.diy_input_mode_name_rule),
                        getString(R.string.common_confirm), getString(R.string.common_cancel)
                    )
                        .setInputHintText(getString(R.string.diy_input_mode_name_hint))
                        .setOkButton { _, _, inputStr ->
                            if (inputStr.isEmpty()) {
                                // An empty name only shows a toast and returns true without
                                // calling saveDiy.
                                Toaster.show(getString(R.string.diy_input_mode_name))
                                return@setOkButton true
                            }
                            // A non-empty name is passed to saveDiy, and the listener returns
                            // false.
                            saveDiy(inputStr)
                            false
                        }
                }
                return
            }
        }
    }

    /**
     * Converts blocks to Commands without colour and picks the transport by needBLEConnect: the
     * connected BLE link for devices that need it, advertiser broadcast otherwise.
     */
    fun sendSuckCommands() {
        // 将当前列表转为 Command 列表
        val list = suckAdapter.items.map { data ->
            Command(
                data.command,
                data.time,
                data.progress
            )
        }
        // An empty track sends a single stop command rather than starting a loop.
        if (list.isEmpty()) {
            if (needBLEConnect(deviceId)) {
                BLEConnect.instance.sendConnectCommand(getSxStopCommand(deviceId))
            } else {
                BleAdvertiserHelper.startBroadcast(getSxStopCommand(deviceId))
            }
            return
        }
        if (needBLEConnect(deviceId)) {
            BLEConnect.instance.sendConnectLooperCommand(list)
        } else {
            BleAdvertiserHelper.startLoopBroadcast(list)
        }
    }

    /**
     * Unlike sendSuckCommands, always goes through BleAdvertiserHelper whatever needBLEConnect
     * returns, flagging the data as the pj track.
     */
    fun sendEnterCommands() {
        // 将当前列表转为 Command 列表
        val list = enterAdapter.items.map { data ->
            Command(
                data.command,
                data.time,
                data.progress
            )
        }
        // An empty track broadcasts the pj stop command once with the true flag, rather than an
        // empty loop.
        if (list.isEmpty()) {
            // 列表为空时发送停止指令
            BleAdvertiserHelper.startBroadcast(getPjStopCommand(deviceId), true)
            return
        }
        BleAdvertiserHelper.startLoopBroadcast(list, isPj = true)
    }

    /**
     * Without arguments, deviceId stays 15 and diyItem stays null, so the screen creates a new
     * mode instead of editing one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            deviceId = args.getInt("deviceId", 15)
            // API 33 and later use the class-typed getParcelable; older versions fall back to the
            // generic form.
            diyItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("mode_info", DiyItem::class.java)
            } else {
                val argument = args.getParcelable<DiyItem>("mode_info")
                argument
            }
        }
    }

    /**
     * Builds four parallel lists from the two tracks, wraps them in a parameter map and posts it
     * on the IO dispatcher, reporting back through a callback on the main thread.
     */
    fun saveDiy(loveName: String?) {
        showLoading( getString(R.string.common_saving))
        val sxCommands = suckAdapter.items.map { data ->
            // 颜色模式：构造Command传入颜色字段
            val isColorMode = data.imgRes == -1
            // A colour block, marked by imgRes -1, keeps its colour; icon blocks save only
            // command, time and progress.
            if (isColorMode) {
                Command(
                    data.command,
                    data.time,
                    data.progress,
                    data.color
                )
            } else {
                Command(data.command, data.time, data.progress)
            }
        }.toMutableList()
        val commands = enterAdapter.items.map { data ->
            // 颜色模式：构造Command传入颜色字段
            val isColorMode = data.imgRes == -1
            if (isColorMode) {
                Command(
                    data.command,
                    data.time,
                    data.progress,
                    data.color
                )
            } else {
                Command(data.command, data.time, data.progress)
            }
        }.toMutableList()
        // Each waveform point pairs a block's progress with its time, e.g. a 70 percent block of
        // time t gives WavePoint(70, t).
        val suckEfficacyList = suckAdapter.items.map { data ->
            val wp = WavePoint(data.progress, data.time)
            wp
        }.toMutableList()
        val pjEfficacyList = enterAdapter.items.map { data ->
            val wp = WavePoint(data.progress, data.time)
            wp
        }.toMutableList()

        // 编辑/新建参数
        val params = if (diyItem != null) {
            // The two maps differ only in the id entry, present when editing; each list is
            // serialized to a JSON string, so the body carries strings, not nested arrays.
            mutableMapOf(
                "id" to diyItem!!.id,
                "deviceId" to deviceId,
                "userId" to userAccount,
                "sxCommands" to GsonUtils.toJson(sxCommands),
                "commands" to GsonUtils.toJson(commands),
                "loveName" to loveName,
                "sxWaveform" to GsonUtils.toJson(suckEfficacyList),
                "pjWaveform" to GsonUtils.toJson(pjEfficacyList),
                "editable" to 1
            )
        } else {
            mutableMapOf(
                "deviceId" to deviceId,
                "userId" to userAccount,
                "sxCommands" to GsonUtils.toJson(sxCommands),
                "commands" to GsonUtils.toJson(commands),
                "loveName" to loveName,
                "sxWaveform" to GsonUtils.toJson(suckEfficacyList),
                "pjWaveform" to GsonUtils.toJson(pjEfficacyList),
                "editable" to 1
            )
        }
        // Success posts event 100, shows a toast and finishes the hosting activity; failure
        // ignores msg and shows a generic failure toast.
        val callback = object : Response<BaseResult>() {
            override fun success(t: BaseResult) {
                dismissLoading()
                EventBus.getDefault().post(MessageEvent(100))
                Toaster.show(getString(R.string.common_save_success))
                activity?.finish()
            }

            override fun fail(msg: String) {
                dismissLoading()
                Toaster.show(getString(R.string.common_operation_failed))
            }
        }
        // 提交保存请求
        lifecycleScope.launch(Dispatchers.IO) {
            val type = object : TypeToken<BaseResult>() {}.type
            // Any failure path ends in fail(): a non-2xx status throws, a parse error maps to
            // null, and a result whose code is not 0 is rejected, so loading is always dismissed.
            flow {
                val httpResponse = CsGO.client.post {
                    method = HttpMethod.Post
                    url(CsGO.BASE_URL + "/user/addLoveBaseCommands")
                    contentType(ContentType.Application.Json)
                    setBody(GsonFactory.getSingletonGson().toJsonTree(params))
                }
                // Throwing here skips the parse, and the catch below turns the exception into a
                // null result.
                if (!httpResponse.status.isSuccess()) {
                    throw Exception("failed with status: ${httpResponse.status}")
                }
                emit(httpResponse.body<String>())
            }.map { json ->
                // 解析失败时返回 null
                try {
                    // Returns null instead of throwing on malformed JSON, so collect still
                    // receives one value.
                    GsonFactory.getSingletonGson().fromJson<BaseResult>(json, type)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                it.printStackTrace()
                // Emits null after logging, so the failure still reaches collect and the loading
                // dialog is dismissed.
                emit(null)
            }.collect { result ->
                if (result != null && result.code == 0) {
                    // Switches to the main thread because the callbacks show toasts, dismiss
                    // loading and finish the activity.
                    withContext(Dispatchers.Main) {
                        callback.success(result)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback.fail(result?.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * Each track's empty-state hint is visible only while that adapter has no items; called after
     * every add, remove, preload and reset.
     */
    fun updateEmptyDescVisibility() {
        binding.tvSuckDesc.visibility = if (suckAdapter.itemCount > 0) View.GONE else View.VISIBLE
        binding.tvEnterDesc.visibility = if (enterAdapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the same 300 event as the reset button whenever the fragment is destroyed, whether
        // or not anything was saved.
        EventBus.getDefault().post(MessageEvent(300))
    }

    companion object
}

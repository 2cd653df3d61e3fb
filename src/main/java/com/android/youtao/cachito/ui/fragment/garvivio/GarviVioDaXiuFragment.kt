/*
 * Lets the user build two parallel timed command sequences for the device whose id arrives in the
 * arguments: a distance list of sx commands and an enter list of pj commands. Preset buttons and
 * the Add button append DIYCustomData entries to two horizontal adapters. After every change, the
 * affected list is turned into Command objects and handed to BleAdvertiserHelper for broadcasting.
 * When a DiyItem is passed in, initView refills both lists from its stored commands, and saving
 * reuses its id and name. Saving sends both lists and their progress/time waveform points in one
 * JSON POST; a result code of 0 posts MessageEvent(100) and closes the activity.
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
import com.android.youtao.cachito.databinding.FragmentGarviVioDaXiuBinding
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.toTwoHexString
import com.android.youtao.cachito.helper.ExtrasHelper
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.HttpRequestHelper
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.GarviVioCustomStrengthAdapter
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.CountDownUtil
import com.android.youtao.cachito.utils.GsonUtils
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import app.control.SaveDiyInputListener
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import app.garvivio.GarviVioDaXiuItemClickListener
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.android.youtao.cachito.event.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own click listener for every preset and action button. The seek bar
 * listeners only copy scaled progress into the private fields, which the Add button reads later,
 * so moving a seek bar alone adds nothing to either list.
 */
class GarviVioDaXiuFragment : BaseViewBindingFragment<FragmentGarviVioDaXiuBinding>(), View.OnClickListener {

    // 距离
    private var distance = 0
    // 速度-出去
    private var speedOut = 0
    // 速度-返回
    private var speedBack = 0

    // 进入
    private var enter = 0
    // 设备ID
    private var deviceId = 14

    // 接收外部传递的 DIY 模式信息，用于编辑已有模式
    private var diyItem: DiyItem? = null

    // 距离部分列表适配器（指令+颜色）
    val distanceAdapter by lazy { GarviVioCustomStrengthAdapter() }

    // 进入部分列表适配器（指令+颜色）
    val enterAdapter by lazy { GarviVioCustomStrengthAdapter() }

    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentGarviVioDaXiuBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the view exists so initView and the click handlers see the
        // final deviceId and diyItem. Without arguments, deviceId stays 14 and diyItem stays null,
        // so the screen starts empty and saving asks for a name.
        arguments?.let {
            deviceId = it.getInt("deviceId", 14)
            diyItem =
                if (Build.VERSION.SDK_INT >= 33) {
                    ExtrasHelper.getDiyItemBundle(it) as DiyItem?
                } else {
                    @Suppress("DEPRECATION") it.getParcelable("mode_info")
                }
        }
    }

    override fun initView() {
        binding.apply {
            // The nested apply makes the fragment the innermost receiver, while view names still
            // resolve on the binding.
            this@GarviVioDaXiuFragment.apply {
                rvDistance.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                rvDistance.adapter = distanceAdapter
                rvEnter.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                rvEnter.adapter = enterAdapter
                // The distance, speed and times bars get fixed start positions (times at 1, the
                // others at 0) before any saved entries are restored.
                sbDistance.progress = 0
                sbSpeedOut.progress = 0
                sbSpeedBack.progress = 0
                sbTimes.progress = 1
                val listD = ArrayList<DIYCustomData>()
                diyItem?.excuteSxCommands?.forEach { cmdItem ->
                    val colorStr = cmdItem.color
                    val data =
                        if (!colorStr.isNullOrEmpty()) {
                            DIYCustomData(-1, cmdItem.command, cmdItem.time, cmdItem.progress, cmdItem.color)
                        } else {
                            val imgRes =
                                when (cmdItem.progress) {
                                    30 -> R.mipmap.bf_1
                                    50 -> R.mipmap.bf_2
                                    70 -> R.mipmap.bf_3
                                    90 -> R.mipmap.bf_4
                                    100 -> R.mipmap.bf_5
                                    else -> R.mipmap.bf_1
                                }
                            DIYCustomData(imgRes, cmdItem.command, cmdItem.time, cmdItem.progress)
                        }
                    listD.add(data)
                }
                // The list scrolls to its last entry and the hints are refreshed only when
                // something was restored; an empty list keeps whatever hint visibility the layout
                // starts with.
                if (listD.isNotEmpty()) {
                    distanceAdapter.addAll(listD)
                    rvDistance.smoothScrollToPosition(distanceAdapter.itemCount - 1)
                    updateEmptyHints()
                }
                val listE = ArrayList<DIYCustomData>()
                // The enter list is rebuilt from excutePjCommands by exactly the same
                // colour-or-image rule.
                diyItem?.excutePjCommands?.forEach { cmdItem ->
                    val colorStr = cmdItem.color
                    val data =
                        if (!colorStr.isNullOrEmpty()) {
                            DIYCustomData(-1, cmdItem.command, cmdItem.time, cmdItem.progress, cmdItem.color)
                        } else {
                            val imgRes =
                                when (cmdItem.progress) {
                                    30 -> R.mipmap.bf_1
                                    50 -> R.mipmap.bf_2
                                    70 -> R.mipmap.bf_3
                                    90 -> R.mipmap.bf_4
                                    100 -> R.mipmap.bf_5
                                    else -> R.mipmap.bf_1
                                }
                            DIYCustomData(imgRes, cmdItem.command, cmdItem.time, cmdItem.progress)
                        }
                    listE.add(data)
                }
                if (listE.isNotEmpty()) {
                    enterAdapter.addAll(listE)
                    rvEnter.smoothScrollToPosition(enterAdapter.itemCount - 1)
                    updateEmptyHints()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts MessageEvent(300), the same event btnReset posts, on the default EventBus.
        EventBus.getDefault().post(MessageEvent(300))
    }

    override fun initListener() {
        binding.apply {
            // With the fragment as innermost receiver, the `this` passed to setOnClickListener is
            // the fragment's View.OnClickListener, not the binding.
            this@GarviVioDaXiuFragment.apply {
                selectDistance1.setOnClickListener(this)
                selectDistance2.setOnClickListener(this)
                selectDistance3.setOnClickListener(this)
                selectDistance4.setOnClickListener(this)
                selectDistance5.setOnClickListener(this)
                selectEnter1.setOnClickListener(this)
                selectEnter2.setOnClickListener(this)
                selectEnter3.setOnClickListener(this)
                selectEnter4.setOnClickListener(this)
                selectEnter5.setOnClickListener(this)
                btnAdd.setOnClickListener(this)
                btnReset.setOnClickListener(this)
                btnSave.setOnClickListener(this)
                sbDistance.setOnSeekBarChangeListener(
                    object : CustomSeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: CustomSeekBar,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            // Scales the bar to a distance: progress 100 gives 72 and progress 50
                            // gives 36. Only progress 0 gives 0, since 0.72 already rounds to 1.
                            this@GarviVioDaXiuFragment.distance = (progress * 0.72f).roundToInt()
                        }

                        override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: CustomSeekBar) {

                        }
                    })
                sbSpeedOut.setOnSeekBarChangeListener(
                    object : CustomSeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: CustomSeekBar,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            // Progress 100 gives 15, and progress 6 gives 0.9, which rounds to 1.
                            // Any result of 0 or 1 is held at 1, so once this fires speedOut is
                            // never below 1.
                            this@GarviVioDaXiuFragment.speedOut = (progress * 0.15f).roundToInt()
                            if (speedOut <= 1) speedOut = 1
                        }

                        override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: CustomSeekBar) {

                        }
                    })
                sbSpeedBack.setOnSeekBarChangeListener(
                    object : CustomSeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: CustomSeekBar,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            // Same scaling and lower bound of 1 as speedOut.
                            this@GarviVioDaXiuFragment.speedBack = (progress * 0.15f).roundToInt()
                            if (speedBack <= 1) speedBack = 1
                        }

                        override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: CustomSeekBar) {

                        }
                    })
                sbEnter.setOnSeekBarChangeListener(
                    object : CustomSeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: CustomSeekBar,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            // The raw progress is kept unscaled and is later passed directly to
                            // getPjCommandByProgress.
                            this@GarviVioDaXiuFragment.enter = progress
                        }

                        override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: CustomSeekBar) {

                        }
                    })
                sbTimes.setOnSeekBarChangeListener(
                    object : CustomSeekBar.OnSeekBarChangeListener {
                        // Nothing is stored here because btnAdd reads sbTimes.progress directly
                        // when it builds entries.
                        override fun onProgressChanged(
                            seekBar: CustomSeekBar,
                            progress: Int,
                            fromUser: Boolean
                        ) {

                        }

                        override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: CustomSeekBar) {

                        }
                    })
                // The listener's mode 0 is the enter list and any other mode the distance list.
                distanceAdapter.setOnItemClickListener(GarviVioDaXiuItemClickListener(this, 1))
                enterAdapter.setOnItemClickListener(GarviVioDaXiuItemClickListener(this, 0))
            }
        }
    }

    /**
     * The handler checks the distance presets first, then the enter presets, then the action
     * buttons. Each branch ends with return@apply, which leaves the lambda and therefore the whole
     * handler.
     */
    override fun onClick(view: View?) {
        binding.apply {
            this@GarviVioDaXiuFragment.apply {
                val listD = listOf(
                    selectDistance1,
                    selectDistance2,
                    selectDistance3,
                    selectDistance4,
                    selectDistance5
                )
                if (listD.contains(view)) {
                    // A preset tap is refused with a toast once its list holds 50 entries.
                    if (distanceAdapter.itemCount >= 50) {
                        Toaster.show(getString(R.string.diy_max_color_blocks))
                        return@apply
                    }
                    // Because listD.contains(view) already holds, else only matches
                    // selectDistance5, which gives bf_5 with progress 100.
                    val data =
                        when (view) {
                            selectDistance1 -> {
                                Pair(R.mipmap.bf_1, 30)
                            }
                            selectDistance2 -> {
                                Pair(R.mipmap.bf_2, 50)
                            }
                            selectDistance3 -> {
                                Pair(R.mipmap.bf_3, 70)
                            }
                            selectDistance4 -> {
                                Pair(R.mipmap.bf_4, 90)
                            }
                            else -> {
                                Pair(R.mipmap.bf_5, 100)
                            }
                        }
                    val intValue = data.first
                    // Preset entries carry an image and no colour, so saveDiy stores them without
                    // colour, and initView later maps their progress back to the same image.
                    val cmd =
                        DIYCustomData(
                            imgRes = intValue,
                            command =
                                getSxCommandByProgress(
                                    deviceId,
                                    data.second
                                ),
                            progress =
                                data.second
                        )
                    distanceAdapter.add(cmd)
                    rvDistance.smoothScrollToPosition(distanceAdapter.itemCount - 1)
                    updateEmptyHints()
                    // The whole distance list is re-broadcast, not just the new entry.
                    startDistanceBroadcast()
                    return@apply
                }
                val listE = listOf(
                    selectEnter1,
                    selectEnter2,
                    selectEnter3,
                    selectEnter4,
                    selectEnter5
                )
                if (listE.contains(view)) {
                    if (enterAdapter.itemCount >= 50) {
                        Toaster.show(getString(R.string.diy_max_color_blocks))
                        return@apply
                    }
                    // Same mapping as the distance presets; else only matches selectEnter5.
                    val data =
                        when (view) {
                            selectEnter1 -> {
                                Pair(R.mipmap.bf_1, 30)
                            }
                            selectEnter2 -> {
                                Pair(R.mipmap.bf_2, 50)
                            }
                            selectEnter3 -> {
                                Pair(R.mipmap.bf_3, 70)
                            }
                            selectEnter4 -> {
                                Pair(R.mipmap.bf_4, 90)
                            }
                            else -> {
                                Pair(R.mipmap.bf_5, 100)
                            }
                        }
                    val intValue1 = data.first
                    val cmd =
                        DIYCustomData(
                            imgRes = intValue1,
                            command =
                                getPjCommandByProgress(
                                    deviceId,
                                    data.second
                                ),
                            progress =
                                data.second
                        )
                    // The entry is built by getPjCommandByProgress, and the whole enter list is
                    // then re-broadcast.
                    enterAdapter.add(cmd)
                    rvEnter.smoothScrollToPosition(enterAdapter.itemCount - 1)
                    updateEmptyHints()
                    startEnterBroadcast()
                    return@apply
                }
                when (view) {
                    btnAdd -> {
                        // The double-click guard, shared by all three action buttons, drops rapid
                        // repeat taps.
                        if (CountDownUtil.isDoubleClick()) {
                            return@apply
                        }
                        // The step duration is in milliseconds: sbTimes at 3 gives 3000, used for
                        // both entries this tap adds.
                        val t = sbTimes.progress * 1000
                        // Each Add tap appends exactly one entry to each list, either a step or a
                        // stop command, so the two lists grow in step.
                        if (distance > 0) {
                            // The speed fields start at 0 and are set only by seek bar callbacks,
                            // so an untouched speed bar would otherwise put 0 into the command.
                            if (speedOut < 1) speedOut = 1
                            if (speedBack < 1) speedBack = 1
                            // The command is the fixed prefix, then distance, speedOut and
                            // speedBack each passed through toTwoHexString in that order, then
                            // "0000".
                            val sxCmd =
                                "710003**-8800-####-0000-" +
                                    distance.toTwoHexString() +
                                    speedOut.toTwoHexString() +
                                    speedBack.toTwoHexString() +
                                    "0000"
                            // Custom entries use imgRes -1 with the adapter's nextColor. Progress
                            // is the raw sbDistance value, not the scaled distance: bar 100 stores
                            // progress 100 while 72 goes into the command.
                            val data =
                                DIYCustomData(
                                    -1,
                                    sxCmd,
                                    t,
                                    sbDistance.progress,
                                    distanceAdapter.nextColor
                                )
                            distanceAdapter.add(data)
                            rvDistance.smoothScrollToPosition(distanceAdapter.itemCount - 1)
                            updateEmptyHints()
                            startDistanceBroadcast()
                        } else {
                            // A zero distance, which only bar position 0 produces, adds the
                            // device's sx stop command drawn in emptyColor.
                            val sxCmd = getSxStopCommand(deviceId)
                            val data =
                                DIYCustomData(
                                    -1,
                                    sxCmd,
                                    t,
                                    sbDistance.progress,
                                    distanceAdapter.emptyColor
                                )
                            distanceAdapter.add(data)
                            rvDistance.smoothScrollToPosition(distanceAdapter.itemCount - 1)
                            updateEmptyHints()
                            startDistanceBroadcast()
                        }

                        // The enter entry follows the same pattern: a progress command with
                        // nextColor when enter is above 0, otherwise the pj stop command with
                        // emptyColor.
                        if (enter > 0) {
                            val pjCmd = getPjCommandByProgress(deviceId, enter)
                            val data =
                                DIYCustomData(
                                    -1,
                                    pjCmd,
                                    t,
                                    sbEnter.progress,
                                    enterAdapter.nextColor
                                )
                            enterAdapter.add(data)
                            rvEnter.smoothScrollToPosition(enterAdapter.itemCount - 1)
                            updateEmptyHints()
                            startEnterBroadcast()
                        } else {
                            val pjCmd = getPjStopCommand(deviceId)
                            val data =
                                DIYCustomData(
                                    -1,
                                    pjCmd,
                                    t,
                                    sbEnter.progress,
                                    enterAdapter.emptyColor
                                )
                            enterAdapter.add(data)
                            rvEnter.smoothScrollToPosition(enterAdapter.itemCount - 1)
                            updateEmptyHints()
                            startEnterBroadcast()
                        }

                    }

                    btnReset -> {
                        if (CountDownUtil.isDoubleClick()) {
                            return@apply
                        }
                        // Reset puts the distance, speed and times bars back to their initView
                        // start positions.
                        sbDistance.progress = 0
                        sbSpeedOut.progress = 0
                        sbSpeedBack.progress = 0
                        sbTimes.progress = 1
                        // Both adapters are cleared before the hints are refreshed from the new
                        // counts, and then MessageEvent(300) is posted.
                        distanceAdapter.submitList(null)
                        enterAdapter.submitList(null)
                        updateEmptyHints()
                        EventBus.getDefault().post(MessageEvent(300))
                    }

                    btnSave -> {
                        if (CountDownUtil.isDoubleClick()) {
                            return@apply
                        }
                        // Saving needs at least one entry in either list; one list may be empty.
                        if (distanceAdapter.items.isEmpty() && enterAdapter.items.isEmpty()) {
                            Toaster.show(getString(R.string.diy_add_color_blocks_first))
                            return@apply
                        }
                        val item = diyItem
                        // Editing keeps the stored love_name without prompting. A new mode asks
                        // for a name through InputDialog, whose OK button is handled by
                        // SaveDiyInputListener.
                        if (item != null) {
                            saveDiy(item.love_name)
                        } else {
                            InputDialog.show(
                                getString(R.string.diy_input_mode_name),
                                getString(R.string.diy_input_mode_name_rule),
                                getString(R.string.common_confirm),
                                getString(R.string.common_cancel)
                            )
                                .setInputHintText(getString(R.string.diy_input_mode_name_hint))
                                .setOkButton(SaveDiyInputListener(this@GarviVioDaXiuFragment, 2))
                        }
                    }
                }
            }
        }
    }

    fun startDistanceBroadcast() {
        // Each entry is copied into a Command of command, time and progress, dropping image and
        // colour.
        val items = distanceAdapter.items
        val sxList = ArrayList<Command>(items.size).apply {
            for (it in items) {
                add(Command(it.command, it.time, it.progress))
            }
        }
        // An empty list broadcasts one fixed command once instead of starting a loop.
        if (sxList.isEmpty()) {
            BleAdvertiserHelper.startBroadcast("710003**-8800-####-0000-0000000000")
        } else {
            BleAdvertiserHelper.startLoopBroadcast(sxList)
        }
    }

    fun startEnterBroadcast() {
        // Mirrors startDistanceBroadcast for the enter list, passing true as an extra argument on
        // both advertiser calls and using its own fixed empty-list command.
        val items = enterAdapter.items
        val pjList = ArrayList<Command>(items.size).apply {
            for (it in items) {
                add(Command(it.command, it.time, it.progress))
            }
        }
        if (pjList.isEmpty()) {
            BleAdvertiserHelper.startBroadcast("710003**-0200-####-0000-0000000000", true)
        } else {
            BleAdvertiserHelper.startLoopBroadcast(pjList, true)
        }
    }

    /**
     * 保存自定义模式到服务端
     */
    fun saveDiy(loveName: String?) {
        // The loading dialog shown here is dismissed by both the success and fail callbacks.
        showLoading(getString(R.string.common_saving))
        val userId = getUserAccount()
        val distanceList = distanceAdapter.items.map {
            // Only imgRes -1 entries, the custom Add entries, keep their colour. Preset entries
            // are stored without one, so initView can map their progress back to an image.
            if (it.imgRes != -1) {
                Command(
                    it.command,
                    it.time,
                    it.progress
                )
            } else {
                Command(
                    it.command,
                    it.time,
                    it.progress,
                    it.color
                )
            }
        }
        // The enter list is built the same way but is sent under "commands", while the distance
        // list goes under "sxCommands".
        val enterList = enterAdapter.items.map {
            if (it.imgRes != -1) {
                Command(
                    it.command,
                    it.time,
                    it.progress
                )
            } else {
                Command(
                    it.command,
                    it.time,
                    it.progress,
                    it.color
                )
            }
        }
        // There is one waveform point per entry, in list order, pairing its progress with its
        // time.
        val sxWaveformData = distanceAdapter.items.map { WavePoint(it.progress, it.time) }
        val pjWaveformData = enterAdapter.items.map { WavePoint(it.progress, it.time) }
        // Only an edited item adds its id; otherwise both maps have the same keys. List and
        // waveform values are JSON strings nested inside the JSON body.
        val map: MutableMap<String, Any?> =
            diyItem?.let {
                mutableMapOf(
                    "id" to it.id,
                    "deviceId" to deviceId,
                    "userId" to userId,
                    "commands" to GsonUtils.toJson(enterList),
                    "sxCommands" to GsonUtils.toJson(distanceList),
                    "loveName" to loveName,
                    "sxWaveform" to GsonUtils.toJson(sxWaveformData),
                    "pjWaveform" to GsonUtils.toJson(pjWaveformData),
                    "editable" to 1
                )
            }
                ?: mutableMapOf(
                    "deviceId" to deviceId,
                    "userId" to userId,
                    "commands" to GsonUtils.toJson(enterList),
                    "sxCommands" to GsonUtils.toJson(distanceList),
                    "loveName" to loveName,
                    "sxWaveform" to GsonUtils.toJson(sxWaveformData),
                    "pjWaveform" to GsonUtils.toJson(pjWaveformData),
                    "editable" to 1
                )
        // These callbacks run on Main from the collector below. fail shows a generic toast
        // whatever msg holds, and success also finishes the host activity.
        val dataCallback =
            object : Response<BaseResult>() {

                override fun fail(msg: String) {
                    dismissLoading()
                    Toaster.show(getString(R.string.common_operation_failed))
                }

                override fun success(t: BaseResult) {
                    dismissLoading()
                    EventBus.getDefault().post(MessageEvent(100))
                    Toaster.show(getString(R.string.common_save_success))
                    activity?.finish()
                }

            }
        // The request runs on the IO dispatcher tied to the fragment's lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) {
            val dataType = object : TypeToken<BaseResult>() {}.type
            // The flow emits at most one value, the response body text. A non-success status
            // throws instead.
            flow {
                val go = CsGO
                val client = go.client
                // 以 JSON 形式提交参数
                val response = client.post {
                    // The path /user/addLoveBaseCommands is applied to the request through
                    // HttpRequestHelper, and the map is converted to a JSON tree for the body.
                    HttpRequestHelper.applyUrl(
                        StringBuilder(HttpRequestHelper.preparePost(HttpMethod, this, go)),
                        "/user/addLoveBaseCommands",
                        this
                    )
                    setBody(HttpRequestHelper.applyJsonContentType(ContentType.Application, this).toJsonTree(map))
                }
                if (!response.status.isSuccess()) {
                    throw Exception(HttpRequestHelper.joinMessage("failed with status: ", response.status))
                }
                emit(response.body<String>())
            }.map {
                // A body that does not parse becomes null instead of an exception.
                try {
                    GsonFactory.getSingletonGson().fromJson<BaseResult>(it, dataType)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                // Network failures and the status exception are printed and turned into a null
                // emission, so the collector sees every failure as null.
                it.printStackTrace()
                emit(null)
            }.collect {
                // Only a parsed result with code 0 counts as success. A null result or any other
                // code goes to fail with its message, or an empty string when there is none.
                if (it != null && it.code == 0) {
                    withContext(Dispatchers.Main) {
                        dataCallback.success(it)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        dataCallback.fail(it?.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * 列表为空时显示对应的提示文案
     */
    fun updateEmptyHints() {
        binding.apply {
            this@GarviVioDaXiuFragment.apply {
                // Each hint is visible only while its own list has no entries.
                tvDistanceDesc.visibility = if (distanceAdapter.itemCount > 0) View.GONE else View.VISIBLE
                tvEnterDesc.visibility = if (enterAdapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        }
    }

    companion object
}

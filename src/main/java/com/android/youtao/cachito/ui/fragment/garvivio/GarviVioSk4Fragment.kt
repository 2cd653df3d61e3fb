/*
 * Builds two strength tracks for one device and plays and saves them. The preset buttons go
 * through addBlock, which appends a block, refreshes the empty hints and replays the whole track
 * through sendCommands; block taps go to GarviVioSk4ItemClickListener (0 suck, 1 enter). The two
 * adapters' item lists are the only state, used both for playback and for the saved payload. A
 * DiyItem in the arguments switches to edit mode: its blocks are loaded and its name and id are
 * reused when saving.
 */
package com.android.youtao.cachito.ui.fragment.garvivio

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.control.SaveDiyInputListener
import app.garvivio.GarviVioSk4ItemClickListener
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DIYCustomData
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.data.WavePoint
import com.android.youtao.cachito.databinding.FragmentGarviVioSk4Binding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.GarviVioCustomStrengthAdapter
import com.android.youtao.cachito.utils.CountDownUtil
import com.android.youtao.cachito.utils.GsonUtils
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * DIY editor of the Sk4 (device 38): a suck track (sx commands) and an insert track (pj commands,
 * built from the current Sk4 pulse type). Every change resends the changed track; save posts both
 * tracks to /user/addLoveBaseCommands.
 */
class GarviVioSk4Fragment : BaseViewBindingFragment<FragmentGarviVioSk4Binding>(), View.OnClickListener {

    /**
     * Used when the arguments are missing or have no "deviceId" key.
     */
    var deviceId: Int = 38

    // 编辑时传入的模式数据
    private var diyItem: DiyItem? = null

    /**
     * The isPj flag picks the adapter everywhere: true means enterAdapter (pj), false means
     * suckAdapter (sx).
     */
    val suckAdapter by lazy { GarviVioCustomStrengthAdapter() }
    val enterAdapter by lazy { GarviVioCustomStrengthAdapter() }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentGarviVioSk4Binding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            deviceId = args.getInt("deviceId", 38)
            // API 33 and above use the typed getParcelable; older versions use the deprecated
            // untyped call.
            diyItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("mode_info", DiyItem::class.java)
            } else {
                @Suppress("DEPRECATION") args.getParcelable("mode_info")
            }
        }
    }

    override fun initView() {
        binding.rvSuck.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSuck.adapter = suckAdapter
        binding.rvEnter.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvEnter.adapter = enterAdapter
        // An edited mode starts with its stored blocks.
        diyItem?.let { item ->
            suckAdapter.addAll(item.excuteSxCommands.map { it.toBlock() })
            // Stored commands become blocks through toBlock, so colour blocks keep their colour
            // and preset blocks get their icon.
            enterAdapter.addAll(item.excutePjCommands.map { it.toBlock() })
        }
        refreshEmptyState()
    }

    override fun initListener() {
        // All twelve buttons share onClick, which tells them apart by identity.
        listOf(
            binding.selectSuck1, binding.selectSuck2, binding.selectSuck3, binding.selectSuck4, binding.selectSuck5,
            binding.selectEnter1, binding.selectEnter2, binding.selectEnter3, binding.selectEnter4, binding.selectEnter5,
            binding.btnReset, binding.btnSave
        ).forEach { it.setOnClickListener(this) }
        suckAdapter.setOnItemClickListener(GarviVioSk4ItemClickListener(this, 0))
        enterAdapter.setOnItemClickListener(GarviVioSk4ItemClickListener(this, 1))
    }

    override fun onClick(v: View?) {
        // A button's position in its list is its preset index; for example selectEnter3 gives
        // index 2, which is 70 % on the pj track.
        val suckButtons = listOf(binding.selectSuck1, binding.selectSuck2, binding.selectSuck3, binding.selectSuck4, binding.selectSuck5)
        val enterButtons = listOf(binding.selectEnter1, binding.selectEnter2, binding.selectEnter3, binding.selectEnter4, binding.selectEnter5)
        when (v) {
            in suckButtons -> addBlock(suckAdapter, suckButtons.indexOf(v), false)
            in enterButtons -> addBlock(enterAdapter, enterButtons.indexOf(v), true)
            binding.btnReset -> {
                if (CountDownUtil.isDoubleClick()) return
                // Empties both tracks; it sends no stop command itself. It posts the same event
                // code 300 as onDestroy.
                suckAdapter.submitList(null)
                enterAdapter.submitList(null)
                refreshEmptyState()
                EventBus.getDefault().post(MessageEvent(300))
            }
            binding.btnSave -> {
                if (CountDownUtil.isDoubleClick()) return
                // Saving is refused only when both tracks are empty, so a single filled track can
                // be saved.
                if (suckAdapter.items.isEmpty() && enterAdapter.items.isEmpty()) {
                    Toaster.show(getString(R.string.diy_add_color_blocks_first))
                    return
                }
                // An edited mode keeps its name; a new one asks for it.
                val item = diyItem
                if (item != null) {
                    saveDiy(item.love_name)
                } else {
                    // The entered name reaches SaveDiyInputListener, which holds this fragment.
                    InputDialog.show(
                        getString(R.string.diy_input_mode_name), getString(R.string.diy_input_mode_name_rule),
                        getString(R.string.common_confirm), getString(R.string.common_cancel)
                    ).setInputHintText(getString(R.string.diy_input_mode_name_hint))
                        .setOkButton(SaveDiyInputListener(this, 3))
                }
            }
        }
    }

    /** Adds the preset block [index] (30/50/70/90/100 %) to [adapter] and resends that track. */
    private fun addBlock(adapter: GarviVioCustomStrengthAdapter, index: Int, isPj: Boolean) {
        // Each track holds at most 50 blocks: with 49 blocks an add still succeeds, with 50 it is
        // refused.
        if (adapter.itemCount >= 50) {
            Toaster.show(getString(R.string.diy_max_color_blocks))
            return
        }
        val progress = PRESETS[index]
        val command = if (isPj) getPjCommandByProgress(deviceId, progress) else getSxCommandByProgress(deviceId, progress)
        // A new block carries the preset icon and progress; its time is the DIYCustomData default.
        adapter.add(DIYCustomData(ICONS[index], command, progress = progress))
        (if (isPj) binding.rvEnter else binding.rvSuck).smoothScrollToPosition(adapter.itemCount - 1)
        refreshEmptyState()
        // The whole track is replayed, not only the new block.
        sendCommands(isPj)
    }

    /** Loops the track on the device; an empty track sends its stop command. */
    fun sendCommands(isPj: Boolean) {
        // Colour is dropped here because playback needs only command, time and progress.
        val list = (if (isPj) enterAdapter else suckAdapter).items.map { Command(it.command, it.time, it.progress) }
        if (list.isEmpty()) {
            // Once a track has been emptied, the device gets that channel's stop command instead
            // of an empty loop.
            BleAdvertiserHelper.startBroadcast(if (isPj) getPjStopCommand(deviceId) else getSxStopCommand(deviceId), isPj)
        } else {
            BleAdvertiserHelper.startLoopBroadcast(list, isPj)
        }
    }

    fun refreshEmptyState() {
        binding.tvSuckDesc.visibility = if (suckAdapter.itemCount > 0) View.GONE else View.VISIBLE
        binding.tvEnterDesc.visibility = if (enterAdapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    fun saveDiy(loveName: String?) {
        // Both callback branches dismiss this loading view.
        showLoading(getString(R.string.common_saving))
        // Colour blocks (imgRes -1) keep their colour, as in the other editors.
        val toCommand = { it: DIYCustomData ->
            if (it.imgRes == -1) Command(it.command, it.time, it.progress, it.color) else Command(it.command, it.time, it.progress)
        }
        // The suck track goes under "sxCommands" and the enter track under "commands"; each
        // waveform is a list of progress and time pairs from the same blocks.
        val params = mutableMapOf<String, Any?>(
            "deviceId" to deviceId,
            "userId" to getUserAccount(),
            "sxCommands" to GsonUtils.toJson(suckAdapter.items.map(toCommand)),
            "commands" to GsonUtils.toJson(enterAdapter.items.map(toCommand)),
            "loveName" to loveName,
            "sxWaveform" to GsonUtils.toJson(suckAdapter.items.map { WavePoint(it.progress, it.time) }),
            "pjWaveform" to GsonUtils.toJson(enterAdapter.items.map { WavePoint(it.progress, it.time) }),
            "editable" to 1
        )
        // Only an edited mode sends its id; a new mode is posted without one.
        diyItem?.let { params["id"] = it.id }
        val callback = object : Response<BaseResult>() {
            override fun success(t: BaseResult) {
                dismissLoading()
                // Event 100 is posted before the activity finishes.
                EventBus.getDefault().post(MessageEvent(100))
                Toaster.show(getString(R.string.common_save_success))
                activity?.finish()
            }

            override fun fail(msg: String) {
                dismissLoading()
                Toaster.show(getString(R.string.common_operation_failed))
            }
        }
        // The request runs on the IO dispatcher in the fragment's lifecycleScope, which is
        // cancelled when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            startPostSaveDiy("/user/addLoveBaseCommands", params, callback)
        }
    }

    /**
     * A non-preset progress such as 60 gives indexOf -1, which is coerced to 0, so the block shows
     * the first icon (bf_1).
     */
    private fun Command.toBlock(): DIYCustomData =
        if (!color.isNullOrEmpty()) DIYCustomData(-1, command, time, progress, color)
        else DIYCustomData(ICONS[PRESETS.indexOf(progress).coerceAtLeast(0)], command, time, progress)

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(MessageEvent(300))
    }

    companion object {
        /**
         * PRESETS and ICONS are parallel arrays indexed by button position, so both must keep five
         * entries in the same order.
         */
        private val PRESETS = intArrayOf(30, 50, 70, 90, 100)
        private val ICONS = intArrayOf(R.mipmap.bf_1, R.mipmap.bf_2, R.mipmap.bf_3, R.mipmap.bf_4, R.mipmap.bf_5)
    }
}

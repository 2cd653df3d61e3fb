/*
 * Turns a two-channel device control screen into BLE broadcasts through BleAdvertiserHelper, using
 * two gear seek bars, a mode list with a playable card, three DIY slots and an optional two-tab
 * header. initView copies the device settings from the shared view model, picks the per-device
 * stop codes and subscribes to the view model's LiveData, and initListener then wires the
 * controls. The start paths share the reset helpers: each one clears the DIY slots, the header
 * play flags and the list play state before it sends its own command. The stop codes must be set
 * before any stop runs, because stopBroadcasts sends them.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.youtao.cachito.ui.view.CustomSeekBar
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.FragmentControlShikongBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.SaveDiy
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.startPost
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.DiyListActivity
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.utils.AccelerometerGearManager
import com.android.youtao.cachito.utils.DensityUtil
import com.android.youtao.cachito.utils.SpacesItemDecoration
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import dev.utils.app.ResourceUtils
import me.xfans.lib.voicewaveview.WaveMode

/**
 * Cachito 时空系列设备（deviceId 22、23、34、35）的控制页面。
 *
 * 包含两路档位调节、模式列表、探索/每日一试头部、DIY 模式以及对应的蓝牙广播控制。
 */
class ControlShiKongFragment : BaseViewBindingFragment<FragmentControlShikongBinding>() {

    /** 设备 ID */
    var deviceId: Int = 0
    /** 是否远程控制模式 */
    var remote = false
    /** 远程控制码 */
    var remoteCode: String = ""

    /** 设备控制 ViewModel（与 Activity 共享） */
    val viewModel: DeviceControlViewModel by activityViewModels()

    /** 模式列表 Adapter */
    val modeAdapter: DeviceModeListAdapter by lazy {
        DeviceModeListAdapter()
    }

    /** Sx 通道停止广播所用的指令 */
    var sxBroadcastCode = ""
    /** Pj 通道停止广播所用的指令 */
    var pjBroadcastCode = ""
    /** 停止全部控制所用的指令（deviceId 34、35） */
    private var allControlCode = ""
    /** 上一次生效的 Sx 档位 */
    private var sxGear = 0
    /** 上一次生效的 Pj 档位 */
    private var pjGear = 0

    // ==================== 播放状态标志 ====================

    /** Tab1 下的播放标志 */
    var exploreSxActive = false
    /** Tab1 下的播放标志 */
    var explorePjActive = false
    /** Tab2 下的播放标志 */
    var dailySxActive = false
    /** Tab2 下的播放标志 */
    var dailyPjActive = false
    /** 波形动画是否已启动 */
    var waveStarted = false
    /** 程序内修改开关状态时忽略开关回调 */
    var ignoreSwitchEvents = false

    /** 加速度档位管理器 */
    val accelerometerGearManager = lazy { AccelerometerGearFactory(this, 3)() as AccelerometerGearManager }

    // ==================== ViewBinding 获取 ====================

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentControlShikongBinding = FragmentControlShikongBinding.inflate(inflater, container, false)

    // ==================== 初始化 ====================

    override fun initView() {
        // These are copied once, so later changes to the view model's values do not reach this
        // fragment; every later branch on deviceId or remote uses these copies.
        deviceId = viewModel.deviceId
        remote = viewModel.isRemote
        remoteCode = viewModel.remoteCode

        // In remote mode the DIY entry, layoutRemote and both switch containers are hidden, so the
        // switch listeners and DIY paths cannot be reached from the UI.
        binding.layoutDiy.visibility = if (remote) View.GONE else View.VISIBLE
        binding.layoutRemote.visibility = if (remote) View.GONE else View.VISIBLE
        binding.sxHfContent.visibility = if (remote) View.GONE else View.VISIBLE
        binding.pjHfContent.visibility = if (remote) View.GONE else View.VISIBLE
        // Only ids 22 and 34 show the switch-device button; 23, 35 and any other id hide it.
        binding.switchDevice.visibility =
            if (deviceId != 22 && deviceId != 34) View.GONE else View.VISIBLE
        // Ids 22 and 34 take their name from string resources. Every other id, including 23 and
        // 35, shows the name held by the view model.
        binding.versionTv.text = when (deviceId) {
            22 -> ResourceUtils.getString(R.string.device_name_shikong2)
            34 -> ResourceUtils.getString(R.string.device_name_shikong25)
            else -> viewModel.deviceName
        }
        // Only id 23 gets a different icon; 22, 34, 35 and any unknown id all get the shikong
        // icon.
        binding.ivConnectState.setImageResource(
            when (deviceId) {
                22 -> R.mipmap.icon_mode_shikong
                23 -> R.mipmap.icon_mode_touhuan_xuegao
                34, 35 -> R.mipmap.icon_mode_shikong
                else -> R.mipmap.icon_mode_shikong
            }
        )
        // The bars start at gear 0 with the pause label, and their trackers start at 0, so the
        // first release on any non-zero gear sends a command.
        resetSxSeekBar()
        resetPjSeekBar()

        binding.selectModeList.layoutManager = LinearLayoutManager(mContext)
        // The item spacing is the result of converting 20 with px2dip for this context.
        binding.selectModeList.addItemDecoration(SpacesItemDecoration(DensityUtil.px2dip(mContext, 20f)))
        binding.selectModeList.adapter = modeAdapter

        // Any id other than 22, 23, 34 or 35 leaves all three codes as empty strings.
        // stopBroadcasts sends allControlCode only for 34 and 35; other ids use the two
        // per-channel codes.
        when (deviceId) {
            22 -> {
                sxBroadcastCode = "710002**-0400-####-0302-0000000000"
                pjBroadcastCode = "710002**-0400-####-0601-0000000000"
                allControlCode = "710002**-0400-####-0601-0000000000"
            }
            23 -> {
                sxBroadcastCode = "710004**-0400-####-0302-0000000000"
                pjBroadcastCode = "710000**-0400-####-0601-0000000000"
                allControlCode = "710000**-0400-####-0601-0000000000"
            }
            34 -> {
                sxBroadcastCode = "710007**-0200-####-0100-6400000002"
                pjBroadcastCode = "710007**-0100-####-0100-6400000002"
                allControlCode = "710007**-0F00-####-0100-6400000002"
            }
            35 -> {
                sxBroadcastCode = "71000B**-0200-####-0100-6400000002"
                pjBroadcastCode = "71000B**-0100-####-0100-6400000002"
                allControlCode = "71000B**-0F00-####-0100-6400000002"
            }
        }

        // Each emission shows the first three modes in the DIY slots (the rest hidden) and rebinds
        // their clicks (ShiKongActions' list branch).
        viewModel.diyModes.observe(this, ShiKongActions(this, 9))
        // Each emission is a pair: first is passed as the main mode list and second as the DIY
        // mode list.
        viewModel.modesByNet.observe(this) {
            setupModeHeader(it.first, it.second)
        }
        // The advertiser starts once BLE is allowed.
        viewModel.isHasBlePermission.observe(this, ShiKongActions(this, 2))
        // Only a true value triggers the reset; false or null emissions are ignored.
        viewModel.isStopDeviceControl.observe(this) {
            if (it == true) {
                resetAllModes()
            }
        }
    }

    override fun initListener() {
        // Dragging only relabels the thumb. Nothing is broadcast until the touch is released.
        binding.seekBarSx.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                // Gears 0 and 1 show the pause text. Any other progress shows the gear number, so
                // progress 3 shows "3档".
                binding.seekBarSx.setThumbText(
                    if (progress < 2) getString(R.string.control_pause_short) else "${progress}档"
                )
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                val progress = seekBar?.progress ?: 0
                // A release on the gear already in effect sends nothing. For example, dragging
                // from 3 to 5 and back to 3 sends no command.
                if (progress == sxGear) return
                // sxGear starts at 0, and resetSxSeekBar sets it back to 0 along with the bar.
                sxGear = progress
                // These steps clear the DIY slots, header flags, list selection, play buttons and
                // card. They do not touch the switches or the Pj bar, so that channel keeps
                // running.
                clearSelectModeState()
                resetExploreTabState()
                resetDailyTabState()
                resetAllPlayState()
                hidePlayViews()
                // Gears below 2 send the stop code, and higher gears send the per-gear command;
                // for example, progress 4 sends getSxCommandByProgress(deviceId, 4). The false
                // argument marks the Sx side, as in the stopLoopBroadcast calls.
                BleAdvertiserHelper.startBroadcast(if (progress < 2) sxBroadcastCode else getSxCommandByProgress(deviceId, progress), false, true)
            }
        })
        // This mirrors the Sx bar, using pjGear, the Pj stop code and getPjCommandByProgress.
        binding.seekBarPj.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                binding.seekBarPj.setThumbText(
                    if (progress < 2) getString(R.string.control_pause_short) else "${progress}档"
                )
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                val progress = seekBar?.progress ?: 0
                if (progress == pjGear) return
                pjGear = progress
                clearSelectModeState()
                resetExploreTabState()
                resetDailyTabState()
                resetAllPlayState()
                hidePlayViews()
                // The true argument sends this on the Pj side.
                BleAdvertiserHelper.startBroadcast(if (progress < 2) pjBroadcastCode else getPjCommandByProgress(deviceId, progress), true, true)
            }
        })

        // Broadcasts are stopped and the state is cleared before the activity finishes, so nothing
        // keeps advertising after the screen closes.
        binding.switchDevice.setOnDebouncedClick {
            resetAllModes()
            requireActivity().finish()
        }
        // This button only stops and clears everything; it opens no other screen.
        binding.layoutRemote.setOnDebouncedClick {
            resetAllModes()
        }
        binding.layoutDiy.setOnDebouncedClick {
            openDiyList()
        }
        binding.diyToAdd.setOnDebouncedClick {
            openDiyList()
        }

        // As ShiKongSwitchListener, written for these switches: on, the tilt drives the level.
        binding.swHfSx.setOnCheckedChangeListener(ShiKongSwitchListener(this, 0))
        // Index 1 binds the listener to the Pj switch, and index 0 above binds it to Sx.
        binding.swHfPj.setOnCheckedChangeListener(ShiKongSwitchListener(this, 1))

        // A tap on a list row opens the card for that item; a null item is ignored.
        modeAdapter.setOnDebouncedItemClick { adapter, _, position ->
            adapter.getItem(position)?.let { showNewModeCard(it) }
        }
        // This plain listener also opens the card for the tapped item.
        modeAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<CachitoMode> { adapter, _, position ->
            adapter.getItem(position)?.let { showNewModeCard(it) }
        })
        // Long presses on list rows go to ControlModeListener.
        modeAdapter.setOnItemLongClickListener(ControlModeListener(this))
        // The row's play icon first hides the current card and wave, then shows the card for that
        // row.
        modeAdapter.addOnDebouncedChildClick(R.id.paojiBofangIv) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                hidePlayViews()
                showNewModeCard(item)
            }
        }

    }

    // ==================== 事件处理 ====================

    override fun onMessageEvent(event: Any) {
        // The base class handles the event first; only MessageEvent ids 100 and 300 are acted on
        // here.
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            when (event.eventId) {
                // 重新订阅 DIY 模式
                100 -> {
                    // The old observers are removed first so that only one ShiKongActions observer
                    // stays. The new observer receives the current LiveData value, so the slots
                    // refresh at once.
                    viewModel.diyModes.removeObservers(this)
                    viewModel.diyModes.observe(this, ShiKongActions(this, 9))
                }
                // 停止所有广播
                300 -> {
                    // Event 300 only stops broadcasts and hides the play views; switches, seek
                    // bars and DIY selections keep their state.
                    stopBroadcasts()
                }
                else -> {}
            }
        }
    }

    // ==================== 开关状态管理方法 ====================

    /**
     * 取消 Pj 开关的勾选状态（程序内修改，不触发联动）。
     */
    fun uncheckPjSwitch() {
        // The flag is set around the change because setting isChecked calls the switch listener at
        // once. The flag must be cleared afterwards, or real user toggles would be ignored too.
        ignoreSwitchEvents = true
        binding.swHfPj.isChecked = false
        ignoreSwitchEvents = false
    }

    /**
     * 取消 Sx 开关的勾选状态（程序内修改，不触发联动）。
     */
    fun uncheckSxSwitch() {
        ignoreSwitchEvents = true
        binding.swHfSx.isChecked = false
        ignoreSwitchEvents = false
    }

    /**
     * 重置 Tab1 的播放状态。
     * 清空标志位，Tab1 选中时清除播放图标。
     */
    fun resetExploreTabState() {
        exploreSxActive = false
        explorePjActive = false
        // Both tabs share the two play icons, so the icons are cleared only while tab1 is shown;
        // the flags are cleared either way.
        if (binding.cachitoModeHeader.tab1.isSelected) {
            binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
            binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
        }
    }

    /**
     * 重置 Tab2 的播放状态。
     */
    fun resetDailyTabState() {
        dailySxActive = false
        dailyPjActive = false
        // As above, the shared icons are cleared only when tab2 is the visible tab.
        if (binding.cachitoModeHeader.tab2.isSelected) {
            binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
            binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
        }
    }

    /**
     * 清除 DIY 模式 1/2/3 的选中状态。
     */
    fun clearSelectModeState() {
        binding.garviVio1.isSelected = false
        binding.garviVio2.isSelected = false
        binding.garviVio3.isSelected = false
    }

    /**
     * 隐藏播放状态相关的视图（播放按钮、波形视图、模式卡片）。
     */
    private fun hidePlayViews() {
        // The right button is deselected and hidden, while the left button is only deselected and
        // stays visible.
        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        binding.ivPlayRight.visibility = View.GONE
        // stop is called only on a running wave, then the view is hidden.
        if (binding.voiceWaveView.isStart) {
            binding.voiceWaveView.stop()
        }
        binding.voiceWaveView.visibility = View.GONE
        binding.xfView.visibility = View.GONE
        waveStarted = false
    }

    /**
     * 重置左侧播放状态。
     */
    fun stopLeftPlayback() {
        // This clears the adapter's Sx selection and the left button, then updateWaveVisibility
        // recomputes the wave from the right button alone.
        modeAdapter.clearSxSelection()
        binding.ivPlayLeft.isSelected = false
        updateWaveVisibility()
    }

    /**
     * 重置右侧播放状态。
     */
    fun stopRightPlayback() {
        // This clears the adapter's Pj selection and the right button; the wave stays visible if
        // the left button is still selected.
        modeAdapter.clearPjSelection()
        binding.ivPlayRight.isSelected = false
        updateWaveVisibility()
    }

    /**
     * 重置 Sx 档位条。
     */
    fun resetSxSeekBar() {
        // The tracker is reset together with the bar, so the next release is compared against 0
        // and any gear of 1 or more is sent.
        sxGear = 0
        binding.seekBarSx.progress = 0
        binding.seekBarSx.setThumbText(getString(R.string.control_pause_short))
    }

    /**
     * 重置 Pj 档位条。
     */
    fun resetPjSeekBar() {
        // As for Sx, pjGear goes back to 0 so the next non-zero release is broadcast.
        pjGear = 0
        binding.seekBarPj.progress = 0
        binding.seekBarPj.setThumbText(getString(R.string.control_pause_short))
    }

    /**
     * 重置列表与左右两侧的播放状态。
     */
    private fun resetAllPlayState() {
        // Both adapter selections and both play buttons are cleared, so updateWaveVisibility
        // always hides and stops the wave here.
        modeAdapter.clearSxSelection()
        modeAdapter.clearPjSelection()
        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        updateWaveVisibility()
    }

    /**
     * 重置所有模式（停止广播并清除全部选中、开关与档位）。
     */
    fun resetAllModes() {
        // Broadcasts are stopped first, which also hides the play views, and the UI is cleared
        // after that. The switches are cleared through the helpers that set ignoreSwitchEvents, so
        // their listeners do not react.
        stopBroadcasts()
        clearSelectModeState()
        resetAllPlayState()
        uncheckSxSwitch()
        uncheckPjSwitch()
        resetSxSeekBar()
        resetPjSeekBar()
        resetExploreTabState()
        resetDailyTabState()
    }

    /**
     * 停止广播：deviceId 34、35 停止全部控制，其余设备分别停止两路循环广播。
     */
    private fun stopBroadcasts() {
        hidePlayViews()
        // Ids 22, 23 and any other id stop each channel's loop with its own code. Only 34 and 35
        // fall through to the single stop-all command.
        if (deviceId != 34 && deviceId != 35) {
            BleAdvertiserHelper.stopLoopBroadcast(false, sxBroadcastCode)
            BleAdvertiserHelper.stopLoopBroadcast(true, pjBroadcastCode)
            return
        }
        BleAdvertiserHelper.stopAllControl(allControlCode)
    }

    /**
     * 根据左右播放按钮的状态显示或隐藏波形动画。
     */
    fun updateWaveVisibility() {
        // The wave shows while either play button is selected. With both off it is hidden and
        // stopped.
        if (!binding.ivPlayLeft.isSelected && !binding.ivPlayRight.isSelected) {
            binding.voiceWaveView.visibility = View.GONE
            binding.voiceWaveView.stop()
            return
        }
        binding.voiceWaveView.visibility = View.VISIBLE
        binding.voiceWaveView.start()
    }

    /**
     * 显示模式卡片并按模式的强度数据设置波形。
     */
    fun showNewModeCard(
        cachitoMode: CachitoMode
    ) {
        // Showing the card also makes the right play button visible again after hidePlayViews hid
        // it.
        binding.xfView.visibility = View.VISIBLE
        binding.ivPlayRight.visibility = View.VISIBLE
        binding.modeNameTv1.text = cachitoMode.name
        Glide.with(this).load(cachitoMode.pic).into(binding.newModeIv1)

        // The old bars are cleared before this mode's intensity values are added, so cards do not
        // pile up bars. A null qds leaves the wave empty.
        binding.voiceWaveView.bodyWaveList.clear()
        binding.voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
        binding.voiceWaveView.lineSpace = 3f
        binding.voiceWaveView.duration = 200L
        binding.voiceWaveView.lineWidth = 8f
        cachitoMode.qds?.forEach { binding.voiceWaveView.addBody(it) }

        // The mode's click flag sets the initial state of the play button, and the wave follows
        // it.
        if (cachitoMode.click) {
            binding.ivPlayRight.isSelected = true
            updateWaveVisibility()
        } else {
            binding.ivPlayRight.isSelected = false
            updateWaveVisibility()
        }

        // The listener is replaced on each call and holds this cachitoMode. A tap while selected
        // stops the right side and sends pjBroadcastCode once. Otherwise it clears the slots,
        // header, switches and both bars, then loops this mode's commands on the Pj side.
        binding.ivPlayRight.setOnDebouncedClick {
            if (binding.ivPlayRight.isSelected) {
                stopRightPlayback()
                BleAdvertiserHelper.startBroadcast(pjBroadcastCode, true)
            } else {
                clearSelectModeState()
                resetExploreTabState()
                resetDailyTabState()
                uncheckSxSwitch()
                uncheckPjSwitch()
                resetSxSeekBar()
                resetPjSeekBar()
                binding.ivPlayRight.isSelected = true
                updateWaveVisibility()
                BleAdvertiserHelper.startLoopBroadcast(cachitoMode.commands, true)
            }
        }
    }

    /**
     * 切换 DIY 模式 1/2/3 的选中状态，并按所选模式的指令循环广播。
     */
    fun selectGarviVio(type: Int, mode: DiyItem) {
        // Types 0 to 2 toggle their own slot and clear the other two; any other type changes no
        // slot. For example, with slot 1 on, type 1 turns it off, all slots end up off and
        // stopBroadcasts runs.
        when (type) {
            0 -> {
                binding.garviVio1.isSelected = !binding.garviVio1.isSelected
                binding.garviVio2.isSelected = false
                binding.garviVio3.isSelected = false
            }
            1 -> {
                binding.garviVio1.isSelected = false
                binding.garviVio2.isSelected = !binding.garviVio2.isSelected
                binding.garviVio3.isSelected = false
            }
            2 -> {
                binding.garviVio1.isSelected = false
                binding.garviVio2.isSelected = false
                binding.garviVio3.isSelected = !binding.garviVio3.isSelected
            }
        }

        // These resets run after the toggle and do not touch the three slots, so the slot chosen
        // above stays selected.
        resetExploreTabState()
        resetDailyTabState()
        uncheckSxSwitch()
        uncheckPjSwitch()
        resetAllPlayState()
        hidePlayViews()

        // A side whose command list is empty is stopped with its stop code, and a non-empty list
        // is looped; the two sides are handled on their own.
        if (binding.garviVio1.isSelected || binding.garviVio2.isSelected || binding.garviVio3.isSelected) {
            val sxCmds = mode.excuteSxCommands
            val pjCmds = mode.excutePjCommands
            if (sxCmds.isEmpty()) {
                BleAdvertiserHelper.stopLoopBroadcast(false, sxBroadcastCode)
            } else {
                BleAdvertiserHelper.startLoopBroadcast(sxCmds, false)
            }
            if (pjCmds.isEmpty()) {
                BleAdvertiserHelper.stopLoopBroadcast(true, pjBroadcastCode)
            } else {
                BleAdvertiserHelper.startLoopBroadcast(pjCmds, true)
            }
        } else {
            // With every slot now off, both channels are stopped and the play views are hidden.
            stopBroadcasts()
        }
    }

    /**
     * 收藏模式，提交到 /user/addLoveBaseCommands。
     * startPost 在 lifecycleScope 的 IO 线程中发起请求。
     */
    fun loveMeiyis(modeId: Int) {
        // The request carries the current device id, the stored user account and the mode id.
        val saveModeRequest = SaveDiy(
            deviceId,
            getUserAccount(),
            modeId
        )
        // Per the note above, the callback may run off the main thread, so the icon is updated
        // with runOnUiThread. The update is skipped when the fragment has no activity.
        startPost("/user/addLoveBaseCommands", saveModeRequest) {
            activity?.runOnUiThread {
                binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
            }
        }
    }

    /**
     * 打开 DIY 模式列表页面；未授予蓝牙权限时先申请权限。
     */
    fun openDiyList() {
        // Without BLE permission, permission is asked of the host only when it is a
        // DeviceControlActivity. The method returns without resetting or navigating.
        if (!mContext.isGrantedBlePermissions) {
            (mContext as? DeviceControlActivity)?.requestBlePermission()
            return
        }
        // Everything is stopped and cleared before leaving, so no broadcast keeps running while
        // the DIY list is open.
        resetAllModes()
        val intent = Intent(mContext, DiyListActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        mContext.startActivity(intent)
    }

    /**
     * 按当前 Tab 加载头部两张背景图。
     */
    fun loadModeHeaderBackground(
        mode0: CachitoMode?,
        mode1: CachitoMode?,
        mode2: CachitoMode?,
        mode3: CachitoMode?
    ) {
        // The collect icon is cleared on every load, so switching tabs shows it as not collected.
        binding.cachitoModeHeader.ivCollectMeiri.isSelected = false
        val isTab1 = binding.cachitoModeHeader.tab1.isSelected
        // Tab1 shows the two main-list header modes, and tab2 shows the two from the DIY list.
        if (isTab1) {
            Glide.with(this).load(mode0?.pic.orEmpty()).into(binding.cachitoModeHeader.ivTansuoBg)
            Glide.with(this).load(mode1?.pic.orEmpty()).into(binding.cachitoModeHeader.ivMeiriBg)
        } else {
            Glide.with(this).load(mode2?.pic.orEmpty()).into(binding.cachitoModeHeader.ivTansuoBg)
            Glide.with(this).load(mode3?.pic.orEmpty()).into(binding.cachitoModeHeader.ivMeiriBg)
        }
    }

    /**
     * 设置模式列表头部（探索/每日一试）。
     * 任一列表含有这两个模式时显示头部，并从两个列表中去掉前两项。
     */
    fun setupModeHeader(
        cachitoModes: List<CachitoMode>,
        diyModes: List<CachitoMode>
    ) {
        // Each lookup takes the first mode whose name matches exactly; a missing name gives null.
        val mode0: CachitoMode? =
            cachitoModes.find { it.name == "探索" }
        val mode1: CachitoMode? =
            cachitoModes.find { it.name == "每日一试" }
        val mode2: CachitoMode? =
            diyModes.find { it.name == "探索" }
        val mode3: CachitoMode? =
            diyModes.find { it.name == "每日一试" }

        // The header shows when either list holds both names. Both lists then lose their first two
        // items, whichever list matched; a main list of 5 with both names leaves 3 rows.
        if ((mode0 != null && mode1 != null) || (mode2 != null && mode3 != null)) {
            modeAdapter.cachitoModes = diyModes.drop(2).toMutableList()
            modeAdapter.submitList(cachitoModes.drop(2))

            binding.cachitoModeHeader.root.visibility = View.VISIBLE
            // When the activity is finishing, the header is made visible but no tab state or
            // listener is set up.
            if (requireActivity().isFinishing) return

            // Tab1 is selected on each emission, so the header returns to its first tab whenever
            // the modes arrive again.
            binding.cachitoModeHeader.tab1.isSelected = true
            binding.cachitoModeHeader.tab2.isSelected = false

            loadModeHeaderBackground(mode0, mode1, mode2, mode3)

            // These listeners hold the four modes of this emission and are replaced on each
            // emission.
            binding.cachitoModeHeader.tab1.setOnDebouncedClick {
                // Tapping the tab that is already selected does nothing. Switching tabs stops and
                // clears everything before the backgrounds change.
                if (!binding.cachitoModeHeader.tab1.isSelected) {
                    resetAllModes()
                    binding.cachitoModeHeader.tab1.isSelected = true
                    binding.cachitoModeHeader.tab2.isSelected = false
                    loadModeHeaderBackground(mode0, mode1, mode2, mode3)
                }
            }

            binding.cachitoModeHeader.tab2.setOnDebouncedClick {
                if (!binding.cachitoModeHeader.tab2.isSelected) {
                    resetAllModes()
                    binding.cachitoModeHeader.tab1.isSelected = false
                    binding.cachitoModeHeader.tab2.isSelected = true
                    loadModeHeaderBackground(mode0, mode1, mode2, mode3)
                }
            }

            binding.cachitoModeHeader.ivCollectMeiri.setOnDebouncedClick {
                // Collect uses the second header mode of the shown tab: mode1 on tab1 and mode3 on
                // tab2. A null mode sends nothing.
                val collectMode = if (binding.cachitoModeHeader.tab1.isSelected) mode1 else mode3
                collectMode?.let { loveMeiyis(it.id) }
            }

            // This only toggles the shown tab's flag and its play icon; no broadcast is sent here.
            // A null mode for the shown tab ignores the tap.
            binding.cachitoModeHeader.layoutTansuo.setOnDebouncedClick {
                if (binding.cachitoModeHeader.tab1.isSelected) {
                    if (mode0 == null) return@setOnDebouncedClick
                    exploreSxActive = !exploreSxActive
                    binding.cachitoModeHeader.ivPlayTansuo.isSelected = exploreSxActive
                } else {
                    if (mode2 == null) return@setOnDebouncedClick
                    dailySxActive = !dailySxActive
                    binding.cachitoModeHeader.ivPlayTansuo.isSelected = dailySxActive
                }
            }

            // This is the same toggle for the second header item, using mode1 on tab1 and mode3 on
            // tab2.
            binding.cachitoModeHeader.layoutMeiri.setOnDebouncedClick {
                if (binding.cachitoModeHeader.tab1.isSelected) {
                    if (mode1 == null) return@setOnDebouncedClick
                    explorePjActive = !explorePjActive
                    binding.cachitoModeHeader.ivPlayMeiri.isSelected = explorePjActive
                } else {
                    if (mode3 == null) return@setOnDebouncedClick
                    dailyPjActive = !dailyPjActive
                    binding.cachitoModeHeader.ivPlayMeiri.isSelected = dailyPjActive
                }
            }
        } else {
            // With no header, both lists are used in full and the header is hidden.
            modeAdapter.cachitoModes = diyModes.toMutableList()
            modeAdapter.submitList(cachitoModes)
            binding.cachitoModeHeader.root.visibility = View.GONE
        }
    }

    // ==================== 生命周期 ====================

    override fun onDestroy() {
        super.onDestroy()
        // Reading value creates the manager if it was never used, then releases it.
        accelerometerGearManager.value.release()

        // Remote sessions skip the per-device stop, but shutdown always runs with the remote code.
        if (!remote) {
            stopBroadcasts()
        }
        BleAdvertiserHelper.shutdown(remoteCode)
    }

    companion object
}

/*
 * Drives a Bluetooth device with two channels, "sx" and "pj". Each channel has its own seek bar,
 * auto switch and mode list, and there is a shared header with two tabbed featured modes plus
 * three DIY presets. Every user action first resets the competing UI state and then sends commands
 * through BLEConnect, and the sx channel is always sent with flag false and pj with true. The view
 * model supplies the device id, the remote flag, the mode lists, the DIY modes, the permission
 * state and a stop signal. The progress fields, the tab flags and switchUpdating are shared
 * between the listeners and the reset helpers, so a change to one reset can affect every path that
 * calls it.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.youtao.cachito.ui.view.CustomSeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.FragmentControlShikong35Binding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.SaveDiy
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.isDarkTheme
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.startPost
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.DiyListActivity
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.utils.AccelerometerGearManager
import com.android.youtao.cachito.utils.DensityUtil
import com.android.youtao.cachito.utils.SpacesItemDecoration
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import dev.utils.app.ResourceUtils
import me.xfans.lib.voicewaveview.WaveMode

/**
 * In remote sessions most of the local controls are hidden, and the device loop is not stopped
 * when the fragment is destroyed.
 */
class ControlShikong35Fragment : BaseViewBindingFragment<FragmentControlShikong35Binding>() {
    val viewModel by activityViewModels<DeviceControlViewModel>()
    /**
     * Set only in initView from the view model. The seek bar commands and the DIY list intent read
     * it, so it stays 0 until initView has run.
     */
    var deviceId = 0
    var remote = false
    var remoteCode = ""
    /**
     * Lazily created adapter. It holds the sx list through submitList and the pj list in
     * cachitoModes, and clearSxSelection and clearPjSelection clear each one.
     */
    val modeAdapter: DeviceModeListAdapter by lazy {
        DeviceModeListAdapter()
    }

    /**
     * The tab1/tab2 "Running" flags record that a tab's layoutTansuo mode is playing. The
     * "Stopped" flags record that its layoutMeiri mode is playing. Tab switching copies them back
     * onto the shared header icons.
     */
    var tab1Running = false
    var tab1Stopped = false
    var tab2Running = false
    var tab2Stopped = false
    var waveActive = false

    // Set while a switch is reset programmatically
    var switchUpdating = false
    /**
     * The last level sent for each bar, where 0 means paused. The release handlers compare against
     * it to skip resending an unchanged level.
     */
    private var sxProgress = 0
    private var pjProgress = 0

    /**
     * The sx and pj constants are sent when their bar is released below 2 and are passed to
     * stopLoopCommand for that channel. The stop constant is sent by stopDeviceLoop only while
     * connected.
     */
    val sxCommandUuid = "71000B**-0200-####-0100-6400000002"
    val pjCommandUuid = "71000B**-0100-####-0100-6400000002"
    private val stopCommandUuid = "71000B**-0F00-####-0100-6400000002"

    /**
     * Created on first access to value, at the latest in onDestroy.
     */
    val accelerometerGearManagerLazy = lazy { AccelerometerGearFactory(this, 4)() as AccelerometerGearManager }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentControlShikong35Binding {
        val binding = FragmentControlShikong35Binding.inflate(inflater, container, false)
        return binding
    }

    /**
     * Shows the tapped mode in the preview area and ignores positions that have no item.
     */
    private inner class ModeItemListener : BaseQuickAdapter.OnItemClickListener<CachitoMode> {
        override fun onClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int) {
            val mode = adapter.getItem(position) ?: return
            showNewMode(mode)
        }
    }

    override fun initListener() {
        binding.seekBarSx.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            // Acts only when the finger is released, so dragging sends nothing. The level is
            // applied once per gesture.
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                val progress = seekBar.progress
                // Example: the bar is released at 5 and then at 5 again, so the second release
                // returns here. After a reset sxProgress is 0, so releasing at 0 does nothing,
                // while releasing at 1 passes and snaps back to 0.
                if (progress == sxProgress) return
                sxProgress = progress
                // A manual level overrides the DIY preset, the auto switch and the header play
                // state of the matching tab.
                clearDiySelection()
                resetSxSwitch()
                resetTab1State()
                // Below 2 the bar goes to zero and shows the pause label.
                if (progress < 2) {
                    resetSxSeekBar()
                } else {
                    binding.seekBarSx.setThumbText(progress.toString())
                }
                // Levels 0 and 1 send the fixed sx command. Levels of 2 and above send a command
                // built from the device id and the level. Example: progress 7 sends
                // getSxCommandByProgress(deviceId, 7).
                BLEConnect.instance.sendConnectCommand(if (progress < 2) sxCommandUuid else getSxCommandByProgress(deviceId, progress), false)
            }
        })
        binding.seekBarPj.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            // Mirrors the sx handler but drives the pj channel: it resets the pj switch and tab2,
            // and the pj seek bar state.
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                val progress = seekBar.progress
                if (progress == pjProgress) return
                pjProgress = progress
                clearDiySelection()
                resetPjSwitch()
                resetTab2State()
                if (progress < 2) {
                    resetPjSeekBar()
                } else {
                    binding.seekBarPj.setThumbText(progress.toString())
                }
                // The pj channel uses flag true, which matches the true used for pj in
                // stopLoopCommand and sendConnectLooperCommand.
                BLEConnect.instance.sendConnectCommand(if (progress < 2) pjCommandUuid else getPjCommandByProgress(deviceId, progress), true)
            }
        })
        // The remote area acts as a full reset of every control and loop.
        binding.layoutRemote.setOnDebouncedClick { resetAllStates() }
        binding.layoutDiy.setOnDebouncedClick { openDiyList() }

        // Both DIY entries open the same list, which is gated by the BLE permission inside
        // openDiyList.
        binding.diyToAdd.setOnDebouncedClick { openDiyList() }

        // As SwitchCheckedListener, written for these switches: on, the tilt drives the level.
        binding.swHfSx.setOnCheckedChangeListener(SwitchCheckedListener(this, 0))
        binding.swHfPj.setOnCheckedChangeListener(SwitchCheckedListener(this, 1))

        // The same listener class handles both the tap and the long press.
        modeAdapter.setOnDebouncedItemClick(block = com.android.youtao.cachito.ui.fragment.control.ModeItemListener(this))
        modeAdapter.setOnItemLongClickListener(com.android.youtao.cachito.ui.fragment.control.ModeItemListener(this))

        // A tap on the child play icon only updates the preview. It sends no command here.
        modeAdapter.addOnDebouncedChildClick(R.id.paojiBofangIv) { adapter, _, position ->
            val mode = adapter.getItem(position) ?: return@addOnDebouncedChildClick
            showNewMode(mode)
        }
    }

    override fun initView() {
        deviceId = viewModel.deviceId
        remote = viewModel.isRemote
        remoteCode = viewModel.remoteCode
        // Remote mode hides the DIY, reset, auto switch, battery and connection-state views
        // together.
        binding.layoutDiy.visibility =
            if (remote) View.GONE else View.VISIBLE
        binding.layoutRemote.visibility =
            if (remote) View.GONE else View.VISIBLE
        binding.sxHfContent.visibility =
            if (remote) View.GONE else View.VISIBLE
        binding.pjHfContent.visibility =
            if (remote) View.GONE else View.VISIBLE
        binding.flDianLiang.visibility =
            if (remote) View.GONE else View.VISIBLE
        binding.progressBar.visibility =
            if (remote) View.GONE else View.VISIBLE
        binding.bleConnectStateTv.visibility =
            if (remote) View.GONE else View.VISIBLE

        binding.ivConnectState.setImageResource(R.mipmap.img_shikong35)
        // The dark theme uses a shadow twice as large in both radius and offset.
        if (isDarkTheme(mContext)) {
            binding.bleConnectStateTv.setShadowLayer(4f, 2f, 2f, ResourceUtils.getColor(R.color.translucent))
        } else {
            binding.bleConnectStateTv.setShadowLayer(2f, 1f, 1f, ResourceUtils.getColor(R.color.translucent))
        }

        // Both bars start paused, with their stored progress set to 0, before any user input.
        binding.dlProgressBar.setProgress(0)
        resetSxSeekBar()
        resetPjSeekBar()

        binding.selectModeList.layoutManager = LinearLayoutManager(mContext)
        binding.selectModeList.addItemDecoration(
            SpacesItemDecoration(
                DensityUtil.px2dip(
                    mContext,
                    20f
                )
            )
        )
        binding.selectModeList.adapter = modeAdapter
        // Event 100 re-registers this same observer later, so both places must keep the handler
        // kind in step.
        viewModel.diyModes.observe(this@ControlShikong35Fragment, ControlShikong35ActionHandler(this@ControlShikong35Fragment, 1))
        // Null pairs are ignored. The first list goes to the sx channel and the second to pj.
        viewModel.modesByNet.observe(this@ControlShikong35Fragment) {
            it?.let {
                bindModeLists(it.first, it.second)
            }

        }
        // The BLE connection starts once the permission is granted.
        viewModel.isHasBlePermission.observe(this, ControlShikong35ActionHandler(this, 4))
        // Only a true value stops the loop. False does nothing.
        viewModel.isStopDeviceControl.observe(this) { stop ->
            if (stop) {
                stopDeviceLoop()
            }
        }
    }

    /**
     * Writes the progress directly. No release callback fires, so no command is sent. Resetting
     * sxProgress lets the next non-zero release pass the duplicate check.
     */
    fun resetSxSeekBar() {
        sxProgress = 0
        binding.seekBarSx.progress = 0
        binding.seekBarSx.setThumbText(getString(com.android.youtao.cachito.R.string.control_pause))
    }

    fun resetPjSeekBar() {
        pjProgress = 0
        binding.seekBarPj.progress = 0
        binding.seekBarPj.setThumbText(getString(com.android.youtao.cachito.R.string.control_pause))
    }

    /**
     * Hides the preview and wave and clears both play buttons. It sends nothing to the device.
     */
    fun resetPlayControls() {
        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        binding.ivPlayRight.visibility = View.GONE
        // Only a running wave view is stopped.
        if (binding.voiceWaveView.isStart) {
            binding.voiceWaveView.stop()
        }
        binding.voiceWaveView.visibility = View.GONE
        binding.xfView.visibility = View.GONE
        waveActive = false
    }

    /**
     * switchUpdating is true only while this assignment runs. Android calls the checked listener
     * synchronously during it, so the listener sees true only for this reset.
     */
    fun resetSxSwitch() {
        switchUpdating = true
        binding.swHfSx.isChecked = false
        switchUpdating = false
    }

    fun resetPjSwitch() {
        switchUpdating = true
        binding.swHfPj.isChecked = false
        switchUpdating = false
    }

    fun resetTab1State() {
        tab1Running = false
        tab1Stopped = false
        // The play icons are shared by both tabs. They are only cleared while tab1 is showing, and
        // the flags restore them when the user switches tabs.
        if (binding.cachitoModeHeader.tab1.isSelected) {
            binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
            binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
        }
    }

    fun resetTab2State() {
        tab2Running = false
        tab2Stopped = false
        if (binding.cachitoModeHeader.tab2.isSelected) {
            binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
            binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
        }
    }

    /**
     * Clears only the pj selection and the right button. The wave keeps running if the left button
     * is still selected.
     */
    fun stopRightPlayback() {
        modeAdapter.clearPjSelection()
        binding.ivPlayRight.isSelected = false
        updateWaveAnimation()
    }

    fun stopLeftPlayback() {
        modeAdapter.clearSxSelection()
        binding.ivPlayLeft.isSelected = false
        updateWaveAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading value creates the manager if it was never touched, and then releases it.
        accelerometerGearManagerLazy.value.release()
        // A remote session leaves the device loop running. The BLE release is scheduled in both
        // cases.
        if (!remote) stopDeviceLoop()
        BLEConnect.instance.scheduleRelease()
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            when (event.eventId) {
                100 -> {
                    // Removing the observer first keeps a single observer. The new registration
                    // receives the current DIY list again once the fragment is active.
                    viewModel.diyModes.removeObservers(this@ControlShikong35Fragment)
                    viewModel.diyModes.observe(this@ControlShikong35Fragment, ControlShikong35ActionHandler(this@ControlShikong35Fragment, 1))
                }

                300 -> {
                    stopDeviceLoop()
                }
            }
        }
    }

    /**
     * Finds the two featured header modes by their exact names in each list.
     */
    fun bindModeLists(sxList: List<CachitoMode>, pjList: List<CachitoMode>) {
        val sxTansuo = sxList.firstOrNull { it.name == "探索" }
        val sxMeiyi = sxList.firstOrNull { it.name == "每日一试" }
        val pjTansuo = pjList.firstOrNull { it.name == "探索" }
        val pjMeiyi = pjList.firstOrNull { it.name == "每日一试" }
        // The header is hidden only when neither list holds both names. Both full lists then go to
        // the adapter.
        if ((sxTansuo == null || sxMeiyi == null) && (pjTansuo == null || pjMeiyi == null)) {
            modeAdapter.cachitoModes = pjList.toMutableList()
            modeAdapter.submitList(sxList)
            binding.cachitoModeHeader.root.visibility = View.GONE
            return
        }
        // The first two entries of each list are left out of the adapter. Example: an sx list of 5
        // entries with both names shows 3 rows.
        modeAdapter.cachitoModes = pjList.drop(2).toMutableList()
        modeAdapter.submitList(sxList.drop(2))
        binding.cachitoModeHeader.root.visibility = View.VISIBLE
        // A finishing activity stops here, after the header is shown but before images are loaded
        // and clicks are wired.
        if (requireActivity().isFinishing) return
        binding.cachitoModeHeader.tab1.isSelected = true
        binding.cachitoModeHeader.tab2.isSelected = false
        loadHeaderPictures(sxTansuo, sxMeiyi, pjTansuo, pjMeiyi)
        // Each click lambda captures the four modes found in this call. A later bindModeLists call
        // replaces all of these listeners.
        binding.cachitoModeHeader.tab1.setOnDebouncedClick {
            // A tap on the tab that is already selected is ignored, so its icons and images are
            // not reloaded.
            if (binding.cachitoModeHeader.tab1.isSelected) return@setOnDebouncedClick
            binding.cachitoModeHeader.tab1.isSelected = true
            binding.cachitoModeHeader.tab2.isSelected = false
            binding.cachitoModeHeader.ivPlayTansuo.isSelected = tab1Running
            binding.cachitoModeHeader.ivPlayMeiri.isSelected = tab1Stopped
            loadHeaderPictures(sxTansuo, sxMeiyi, pjTansuo, pjMeiyi)
        }
        binding.cachitoModeHeader.tab2.setOnDebouncedClick {
            if (binding.cachitoModeHeader.tab2.isSelected) return@setOnDebouncedClick
            binding.cachitoModeHeader.tab2.isSelected = true
            binding.cachitoModeHeader.tab1.isSelected = false
            binding.cachitoModeHeader.ivPlayTansuo.isSelected = tab2Running
            binding.cachitoModeHeader.ivPlayMeiri.isSelected = tab2Stopped
            loadHeaderPictures(sxTansuo, sxMeiyi, pjTansuo, pjMeiyi)
        }
        // The icon is marked collected at once, without waiting for the post result.
        // loadHeaderPictures clears it on every tab switch.
        binding.cachitoModeHeader.ivCollectMeiri.setOnDebouncedClick {
            val mode = (if (binding.cachitoModeHeader.tab1.isSelected) sxMeiyi else pjMeiyi)
                ?: return@setOnDebouncedClick
            addLoveCommand(mode.id)
            binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
        }
        binding.cachitoModeHeader.layoutTansuo.setOnDebouncedClick {
            val onTab1 = binding.cachitoModeHeader.tab1.isSelected
            val mode = (if (onTab1) sxTansuo else pjTansuo) ?: return@setOnDebouncedClick
            // The icon is read before resetAllStates, because the reset clears it. Example: the
            // icon is selected, so play is false and the tap only stops everything.
            val play = !binding.cachitoModeHeader.ivPlayTansuo.isSelected
            resetAllStates()
            if (play) {
                if (onTab1) tab1Running = true else tab2Running = true
                binding.cachitoModeHeader.ivPlayTansuo.isSelected = true
                showNewMode(mode)
            }
        }
        binding.cachitoModeHeader.layoutMeiri.setOnDebouncedClick {
            val onTab1 = binding.cachitoModeHeader.tab1.isSelected
            val mode = (if (onTab1) sxMeiyi else pjMeiyi) ?: return@setOnDebouncedClick
            val play = !binding.cachitoModeHeader.ivPlayMeiri.isSelected
            resetAllStates()
            if (play) {
                // A playing layoutMeiri mode is stored in the "Stopped" flag of the current tab.
                if (onTab1) tab1Stopped = true else tab2Stopped = true
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = true
                showNewMode(mode)
            }
        }
    }

    /**
     * Toggles the diy mode at [index] (the three are mutually exclusive), resets all other
     * playback state, then starts or stops the device loops with the commands of [item].
     */
    fun selectGarviVio(index: Int, item: DiyItem) {
        // Each index toggles its own preset and clears the other two. An index outside 0 to 2
        // leaves the selection unchanged.
        when (index) {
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
        // All other playback state is cleared before any command is sent, even when the tap turns
        // the preset off.
        resetTab1State()
        resetTab2State()
        resetSxSwitch()
        resetPjSwitch()
        stopAllModes()
        resetPlayControls()

        // When the tap deselected the active preset, nothing is selected, so the loop stops and no
        // item commands are sent.
        if (!binding.garviVio1.isSelected && !binding.garviVio2.isSelected && !binding.garviVio3.isSelected) {
            stopDeviceLoop()
            return
        }
        val excuteSxCommands = item.excuteSxCommands
        val excutePjCommands = item.excutePjCommands
        // Each channel either loops the item's commands or stops its own loop. Example: an item
        // with only sx commands starts the sx loop and stops the pj loop.
        if (excuteSxCommands.isEmpty()) {
            BLEConnect.instance.stopLoopCommand(sxCommandUuid, false)
        } else {
            BLEConnect.instance.sendConnectLooperCommand(excuteSxCommands, false)
        }
        if (excutePjCommands.isEmpty()) {
            BLEConnect.instance.stopLoopCommand(pjCommandUuid, true)
            return
        }
        BLEConnect.instance.sendConnectLooperCommand(excutePjCommands, true)
    }

    /**
     * Chooses the image pair of the selected tab and marks the featured mode as not collected.
     */
    fun loadHeaderPictures(
        sxTansuo: CachitoMode?, sxMeiyi: CachitoMode?,
        pjTansuo: CachitoMode?, pjMeiyi: CachitoMode?
    ) {
        // 默认每日一试未收藏
        binding.cachitoModeHeader.ivCollectMeiri.isSelected = false
        if (binding.cachitoModeHeader.tab1.isSelected) {
            Glide.with(this).load(sxTansuo?.pic ?: "").into(binding.cachitoModeHeader.ivTansuoBg)
            Glide.with(this).load(sxMeiyi?.pic ?: "").into(binding.cachitoModeHeader.ivMeiriBg)
        } else {
            Glide.with(this).load(pjTansuo?.pic ?: "").into(binding.cachitoModeHeader.ivTansuoBg)
            Glide.with(this).load(pjMeiyi?.pic ?: "").into(binding.cachitoModeHeader.ivMeiriBg)
        }
    }

    /**
     * Clears both list selections and both play buttons, which stops the wave. It sends nothing to
     * the device.
     */
    fun stopAllModes() {
        modeAdapter.clearSxSelection()
        modeAdapter.clearPjSelection()
        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        updateWaveAnimation()
    }

    fun stopDeviceLoop() {
        resetPlayControls()
        // Passes the stop command only while connected, and null otherwise.
        val uuid = if (BLEConnect.instance.isConnected) stopCommandUuid else null
        BLEConnect.instance.stopLoopCommand(uuid)
    }

    fun openDiyList() {
        // Without permission it asks DeviceControlActivity to request it and opens nothing. For
        // any other host it only returns.
        if (!mContext.isGrantedBlePermissions) {
            (mContext as? DeviceControlActivity)?.requestBlePermission()
            return
        }
        // Everything is reset before the list opens. The device id goes along as an extra.
        resetAllStates()
        mContext.startActivity(Intent(mContext, DiyListActivity::class.java).apply {
            putExtra("deviceId", deviceId)
        })
    }

    fun clearDiySelection() {
        binding.garviVio1.isSelected = false
        binding.garviVio2.isSelected = false
        binding.garviVio3.isSelected = false
    }

    /**
     * Builds the request from the device id, the user account and the mode id.
     * Shikong35LoveMeiyisResponse receives the result.
     */
    fun addLoveCommand(newModeId: Int) {
        val saveDiy = SaveDiy(
            deviceId,
            getUserAccount(),
            newModeId
        )
        startPost("/user/addLoveBaseCommands", saveDiy, Shikong35LoveMeiyisResponse(this))

    }

    /**
     * The loop stops first, and its play controls reset with it. The resets that follow change
     * only the UI, because the seek bar resets do not trigger the release callbacks.
     */
    fun resetAllStates() {
        stopDeviceLoop()
        clearDiySelection()
        stopAllModes()
        resetSxSwitch()
        resetPjSwitch()
        resetSxSeekBar()
        resetPjSeekBar()
        resetTab1State()
        resetTab2State()
    }

    /**
     * Fills the preview and wave with the mode and syncs the right play button with the mode's
     * click flag. It sends no BLE command itself.
     */
    fun showNewMode(newMode: CachitoMode) {
        binding.xfView.visibility = View.VISIBLE
        binding.ivPlayRight.visibility = View.VISIBLE
        binding.modeNameTv1.text = newMode.name
        Glide.with(this).load(newMode.pic).into(binding.newModeIv1)
        // The old bars are cleared before the mode's values are added. A null qds leaves the wave
        // empty.
        binding.voiceWaveView.bodyWaveList.clear()
        binding.voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
        binding.voiceWaveView.lineSpace = 3f
        binding.voiceWaveView.duration = 200
        binding.voiceWaveView.lineWidth = 8f
        newMode.qds?.forEach { qd ->
            binding.voiceWaveView.addBody(qd.toInt())
        }
        // 播放按钮状态同步
        if (newMode.click) {
            binding.ivPlayRight.isSelected = true
            updateWaveAnimation()
        } else {
            binding.ivPlayRight.isSelected = false
            updateWaveAnimation()
        }

        // Assigned on every call, so only the latest preview's handler stays. A selected button
        // stops right playback, and an unselected one starts the wave.
        binding.ivPlayRight.setOnDebouncedClick {
            if (binding.ivPlayRight.isSelected) {
                stopRightPlayback()
            } else {
                binding.ivPlayRight.isSelected = true
                updateWaveAnimation()
            }
        }

    }

    /**
     * The wave runs while either play button is selected. Example: left off and right on means it
     * is visible and started.
     */
    fun updateWaveAnimation() {
        val shouldPlay = binding.ivPlayLeft.isSelected || binding.ivPlayRight.isSelected
        if (shouldPlay) {
            binding.voiceWaveView.visibility = View.VISIBLE
            binding.voiceWaveView.start()
        } else {
            binding.voiceWaveView.visibility = View.GONE
            binding.voiceWaveView.stop()
        }
    }

    companion object
}

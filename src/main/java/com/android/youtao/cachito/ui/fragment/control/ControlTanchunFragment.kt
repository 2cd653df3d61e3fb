/*
 * Drives a Tanchun device by BLE advertising from one screen. The screen has an Sx strength
 * slider, a heating temperature and duration pair, a tilt switch, DIY and header modes, and a mode
 * list. initView copies the device and remote settings from the shared activity ViewModel, wires
 * the sliders and registers the ViewModel observers; initListener wires the clicks, the switch and
 * the list. Heating frames reuse the first six characters of the device's Sx stop command and go
 * out through sendWdBroadcast, not startBroadcast. onDestroy releases the gear manager, cancels
 * the heating countdown, stops output unless the session is remote, and shuts the advertiser down.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.FragmentControlTanchunBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.toTwoHexString
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.DiyListActivity
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.AccelerometerGearManager
import com.android.youtao.cachito.utils.DensityUtil
import com.android.youtao.cachito.utils.ProgressTimer
import com.android.youtao.cachito.utils.SpacesItemDecoration
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.chad.library.adapter4.util.setOnDebouncedItemClick

/**
 * Control screen of the Tanchun devices (deviceId 32, 42): one Sx channel sent by advertising.
 * Slider, tilt switch, DIY slots, header modes and the mode list each clear the others before
 * their command goes out, so only one source drives the device. The observers and clicks are the
 * [ControlTanchunLambda] kinds: 0 mode lists, 1 DIY slots, 2 advertiser start, 3 stop request,
 * 4 tilt gear, 5 countdown tick, 7 remote, 8/9 DIY list, other volume.
 */
class ControlTanchunFragment : BaseViewBindingFragment<FragmentControlTanchunBinding>() {
    /**
     * These three hold their defaults until initView copies them from the ViewModel. remoteCode is
     * also what onDestroy passes to shutdown.
     */
    var deviceId: Int = 0
    var isRemote: Boolean = false
    var remoteCode: String = ""

    val viewModel: DeviceControlViewModel by activityViewModels()

    val modeAdapter: DeviceModeListAdapter by lazy {
        DeviceModeListAdapter()
    }

    /** Tilt-to-gear manager started by the hf switch. */
    val gearManagerLazy = lazy { TemperatureInitializer(this, 0)() as AccelerometerGearManager }

    /** Set while the switch is reset in code, so its listener sends nothing. */
    var switchUpdating = false

    /** Countdown of the heating duration. */
    private var countdownTimer: ProgressTimer? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentControlTanchunBinding = FragmentControlTanchunBinding.inflate(inflater, container, false)

    override fun initView() {
        // This copy has to come first, because the stop and Sx commands below are built from
        // deviceId.
        deviceId = viewModel.deviceId
        isRemote = viewModel.isRemote
        remoteCode = viewModel.remoteCode

        // Remote sessions hide the DIY, remote-entry and tilt areas.
        binding.layoutDiy.isVisible = !isRemote
        binding.layoutRemote.isVisible = !isRemote
        binding.sxHfContent.isVisible = !isRemote
        binding.cachitoModeHeader.layoutTab.isVisible = false
        binding.ivConnectState.setImageResource(R.mipmap.icon_new_diancb)

        // The slider starts at 0 with the pause label, which matches a device that has had no
        // command yet.
        resetSxSeekBar()
        binding.selectModeList.layoutManager = LinearLayoutManager(mContext)
        binding.selectModeList.addItemDecoration(SpacesItemDecoration(DensityUtil.px2dip(mContext, 20f)))
        binding.selectModeList.adapter = modeAdapter

        // The listener captures sxProgress: every progress change records the value, but a frame
        // goes out only when the finger lifts, so dragging sends one command, not one per step.
        var sxProgress = 0
        binding.seekBarSx.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                sxProgress = progress
                // 0 and 1 both mean paused.
                binding.seekBarSx.setThumbText(
                    if (progress < 2) getString(R.string.control_pause_short) else progress.toString()
                )
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            // Every other source is cleared before the frame goes out. For example, a release at 1
            // sends the stop frame, and a release at 7 sends getSxCommandByProgress(deviceId, 7).
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                stopModeAdapterPlayback()
                resetVoicePlayViews()
                resetGarviVioSelection()
                clearSwitchChecked()
                resetHeaderPlayState()
                if (sxProgress < 2) {
                    BleAdvertiserHelper.startBroadcast(getSxStopCommand(deviceId))
                } else {
                    BleAdvertiserHelper.startBroadcast(getSxCommandByProgress(deviceId, sxProgress))
                }
            }
        })
        binding.sbTemperature.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                binding.sbTemperature.setThumbText(
                    if (progress < 2) getString(R.string.control_pause_short) else progress.toString()
                )
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            // As on DaXiu: below 2 heating stops; without a duration the user is asked for one.
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                // The checks run in order. A temperature below 2 stops heating even when a
                // duration is set. A valid temperature with a duration of 0 only shows the toast
                // and sends nothing.
                when {
                    seekBar.progress < 2 -> resetTemperature()
                    binding.sbTemperatureDuration.progress <= 0 ->
                        Toaster.show(getString(R.string.control_adjust_heating_duration))
                    else -> sendTemperature()
                }
            }
        })
        binding.sbTemperatureDuration.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                binding.sbTemperatureDuration.setThumbText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                val minutes = seekBar.progress
                // A duration of 0 minutes clears any heating that is running.
                if (minutes <= 0) {
                    resetTemperature()
                    return
                }
                // Without a temperature of at least 2, no frame goes out. Kind 1 runs the same
                // duration reset that resetTemperature runs, but without the stop frame.
                if (binding.sbTemperature.progress < 2) {
                    Toaster.show(getString(R.string.control_adjust_temperature_first))
                    TemperatureInitializer(this@ControlTanchunFragment, 1)()
                    return
                }
                // One countdown at a time: ticks show mm:ss, the end resets the duration.
                stopTemperatureTimer()
                // A new timer is made on each release, after the old one is cancelled, so two
                // countdowns never tick at once.
                countdownTimer = ProgressTimer(mContext, this@ControlTanchunFragment)
                // Each tick goes to lambda kind 5, and the end runs the kind 1 reset.
                countdownTimer?.startTimer(
                    minutes,
                    onTick = { ms -> ControlTanchunLambda(this@ControlTanchunFragment, 5)(ms) },
                    onFinish = { TemperatureInitializer(this@ControlTanchunFragment, 1)() }
                )
                // The heating frame goes out right after the countdown starts, using the current
                // temperature slider.
                sendTemperature()
            }
        })

        // Each observer passes its value to a ControlTanchunLambda of the matching kind. That
        // lambda works out what the value means.
        viewModel.diyModes.observe(this) { ControlTanchunLambda(this, 1)(it) }
        viewModel.modesByNet.observe(this) { ControlTanchunLambda(this, 0)(it) }
        viewModel.isHasBlePermission.observe(this) { ControlTanchunLambda(this, 2)(it) }
        viewModel.isStopDeviceControl.observe(this) { ControlTanchunLambda(this, 3)(it) }
    }

    override fun initListener() {
        binding.layoutRemote.setOnDebouncedClick { ControlTanchunLambda(this, 7)(it) }
        binding.layoutDiy.setOnDebouncedClick { ControlTanchunLambda(this, 8)(it) }
        binding.diyToAdd.setOnDebouncedClick { ControlTanchunLambda(this, 9)(it) }
        binding.intentDiyBtn.setOnDebouncedClick { ControlTanchunLambda(this, 9)(it) }
        binding.layoutVolume.setOnDebouncedClick { ControlTanchunLambda(this, 10)(it) }

        // Clearing the switch in code is guarded by switchUpdating in clearSwitchChecked.
        binding.swHfSx.setOnCheckedChangeListener(SxSwitchListener(this, 1))

        // A tap and a long press on a row go to the same listener class.
        modeAdapter.setOnDebouncedItemClick(block = ControlTanchunItemListener(this))
        modeAdapter.setOnItemLongClickListener(ControlTanchunItemListener(this))
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            when (event.eventId) {
                // The DIY list changed: its single observer is attached again and gets the latest list.
                100 -> {
                    // The old observer is removed first. Without this, every event 100 would add
                    // one more observer, and each DIY change would be handled several times.
                    viewModel.diyModes.removeObservers(this)
                    viewModel.diyModes.observe(this) { ControlTanchunLambda(this, 1)(it) }
                }
                // Event 300 stops Sx output and hides the play and wave views.
                300 -> stopSxBroadcast()
            }
        }
    }

    /**
     * Shows the "探索" / "每日一试" header when [firstModes] holds both; the list then leaves out the
     * first two entries of each list.
     */
    fun bindModeLists(firstModes: List<CachitoMode>, secondModes: List<CachitoMode>) {
        // Both header modes are found by exact name anywhere in firstModes.
        val exploreMode = firstModes.firstOrNull { it.name == "探索" }
        val todayMode = firstModes.firstOrNull { it.name == "每日一试" }
        // The first two entries are dropped without checking which they are. For example,
        // firstModes [explore, today, A, B] puts [A, B] in the list, and secondModes loses its
        // first two entries in the same way.
        if (exploreMode != null && todayMode != null) {
            modeAdapter.cachitoModes = secondModes.drop(2).toMutableList()
            modeAdapter.submitList(firstModes.drop(2))
            binding.cachitoModeHeader.root.isVisible = true
            // Once the activity is finishing, the Glide loads and header clicks are skipped, but
            // the list and the header visibility are already set.
            if (requireActivity().isFinishing) return
            Glide.with(this).load(exploreMode.pic).into(binding.cachitoModeHeader.ivTansuoBg)
            Glide.with(this).load(todayMode.pic).into(binding.cachitoModeHeader.ivMeiriBg)
            // These listeners are set again on every bind and replace the earlier ones. The
            // favorite icon gets kind 0 and the two header cards get kinds 1 and 2.
            binding.cachitoModeHeader.ivCollectMeiri.setOnDebouncedClick(ControlTanchunModeClick(todayMode, this, 0))
            binding.cachitoModeHeader.layoutTansuo.setOnDebouncedClick(ControlTanchunModeClick(exploreMode, this, 1))
            binding.cachitoModeHeader.layoutMeiri.setOnDebouncedClick(ControlTanchunModeClick(todayMode, this, 2))
        } else {
            // Without both named modes, both lists are used whole.
            modeAdapter.cachitoModes = secondModes.toMutableList()
            modeAdapter.submitList(firstModes)
            binding.cachitoModeHeader.root.isVisible = false
        }
    }

    /** Opens the DIY list; without BLE permission it asks for it first. */
    fun openDiyList() {
        // The early return comes before resetAllModes, so output keeps running while the
        // permission request is shown.
        if (!mContext.isGrantedBlePermissions) {
            (mContext as? DeviceControlActivity)?.requestBlePermission()
            return
        }
        // Nothing keeps playing behind the DIY list.
        resetAllModes()
        // The DIY list gets this screen's deviceId.
        mContext.startActivity(Intent(mContext, DiyListActivity::class.java).apply {
            putExtra("deviceId", deviceId)
        })
    }

    /** Sends the stop command and clears every selection, switch and slider. */
    fun resetAllModes() {
        // The stop frame goes out first; stopSxBroadcast also hides the play and wave views.
        stopSxBroadcast()
        resetGarviVioSelection()
        stopModeAdapterPlayback()
        clearSwitchChecked()
        resetSxSeekBar()
        resetHeaderPlayState()
    }

    fun resetGarviVioSelection() {
        binding.garviVio1.isSelected = false
        binding.garviVio2.isSelected = false
        binding.garviVio3.isSelected = false
    }

    fun clearSwitchChecked() {
        // switchUpdating is true only while the switch is changed in code, so any change the user
        // makes later is handled as usual.
        switchUpdating = true
        binding.swHfSx.isChecked = false
        switchUpdating = false
    }

    fun resetHeaderPlayState() {
        binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
        binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
    }

    fun stopModeAdapterPlayback() {
        // Clears both the Sx and the Pj selection of the list.
        modeAdapter.clearSxSelection()
        modeAdapter.clearPjSelection()
    }

    fun resetVoicePlayViews() {
        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        binding.ivPlayRight.visibility = View.GONE
        // The wave is stopped only when it is running; after that it is hidden either way.
        if (binding.voiceWaveView.isStart) {
            binding.voiceWaveView.stop()
        }
        binding.voiceWaveView.visibility = View.GONE
        binding.xfView.visibility = View.GONE
    }

    /** The wave runs while a play button is selected. */
    fun updateVoiceWave() {
        // Either play button being selected is enough to show and start the wave.
        if (binding.ivPlayLeft.isSelected || binding.ivPlayRight.isSelected) {
            binding.voiceWaveView.visibility = View.VISIBLE
            binding.voiceWaveView.start()
        } else {
            binding.voiceWaveView.visibility = View.GONE
            binding.voiceWaveView.stop()
        }
    }

    fun resetSxSeekBar() {
        binding.seekBarSx.progress = 0
        binding.seekBarSx.setThumbText(getString(R.string.control_pause_short))
    }

    fun stopSxBroadcast() {
        resetVoicePlayViews()
        BleAdvertiserHelper.startBroadcast(getSxStopCommand(deviceId))
    }

    /** DaXiu's heating frame with this device's code (its sx frames' first bytes): 50 % gives 45. */
    fun sendTemperature() {
        // Integer division floors the value. Progress 2, the lowest that is sent, gives
        // 2*30/100+30 = 30, and 33 gives 990/100+30 = 39.
        val controlTem = binding.sbTemperature.progress * 30 / 100 + 30
        // The frame is the six-character device prefix, function 9000, then the temperature as two
        // hex digits, followed by zeros.
        BleAdvertiserHelper.sendWdBroadcast(
            getSxStopCommand(deviceId).take(6) + "**-9000-####-0000-" + controlTem.toTwoHexString() + "00000000"
        )
    }

    /** Clears the duration and its countdown, and stops heating. */
    fun resetTemperature() {
        TemperatureInitializer(this, 1)()
        // This uses the same prefix with function 1000 and a zero value.
        BleAdvertiserHelper.sendWdBroadcast(getSxStopCommand(deviceId).take(6) + "**-1000-####-0000-0000000000")
    }

    fun stopTemperatureTimer() {
        countdownTimer?.cancelTimer()
        // Clearing the reference makes a second call do nothing.
        countdownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading value builds the manager if the switch never did, so release always has an
        // instance to act on.
        gearManagerLazy.value.release()
        stopTemperatureTimer()
        // A remote session leaves the device running; the advertiser is shut down in every case.
        if (!isRemote) {
            // stopSxBroadcast sends the stop frame and hides the play and wave views.
            stopSxBroadcast()
        }
        // remoteCode is empty unless the ViewModel set it.
        BleAdvertiserHelper.shutdown(remoteCode)
    }

    companion object
}

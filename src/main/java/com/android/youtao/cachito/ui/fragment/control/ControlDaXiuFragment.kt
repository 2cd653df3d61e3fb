/*
 * Turns user input on a device control screen into command strings or Command lists and hands them
 * to BleAdvertiserHelper, either as single broadcasts or as loops. The inputs are seek bars, a
 * mode list, three DIY slots and two header modes. Shared UI state (play icons, selected slots,
 * seek bar progress, the wave view) is kept in step by a set of reset and stop helpers that almost
 * every handler calls before it sends new output. initView reads device identity from the
 * activity-scoped DeviceControlViewModel, wires the list, banner and LiveData observers, and posts
 * the first setCurrentTab and switchColorTheme calls. initListener wires all input. Heating
 * combines a temperature bar with a duration bar backed by a ProgressTimer, and onDestroy cancels
 * that timer and shuts the advertiser down.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.FragmentControlDaXiuBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.SaveDiy
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.toTwoHexString
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.DiscoveryModeActivity
import com.android.youtao.cachito.ui.activity.DxOtaActivity
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.DensityUtil
import com.android.youtao.cachito.utils.OkHttpUtils
import com.android.youtao.cachito.utils.ProgressTimer
import com.android.youtao.cachito.utils.SpacesItemDecoration
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.xfans.lib.voicewaveview.WaveMode
import org.json.JSONException
import org.json.JSONObject

class ControlDaXiuFragment : BaseViewBindingFragment<FragmentControlDaXiuBinding>() {
    /**
     * Copied from the view model in initView; sent with favorites and passed to the per-device
     * stop command builders.
     */
    var deviceId: Int = 0
    /**
     * When true, the DIY and remote layouts are hidden and onDestroy skips stopAllControl.
     */
    var remote: Boolean = false
    /**
     * Passed to BleAdvertiserHelper.shutdown in onDestroy.
     */
    var remoteCode: String = ""

    val deviceViewModel: DeviceControlViewModel by activityViewModels()
    val modeAdapter by lazy { DeviceModeListAdapter() }
    /**
     * Index of the selected motor tab. It stays -1 until the first posted setCurrentTab call, so
     * that call never hits the same-index early return.
     */
    private var currentTab = -1
    private var colorTheme = -1           // -1:no color; 0:black; 1:white
    /**
     * False until the first setCurrentTab run, which skips stopping output; every later tab change
     * stops all output and clears selections.
     */
    private var tabInitialized = false
    /**
     * Set when a mode starts from the list and cleared by resetPlayState.
     */
    var xfVisible = false

    /**
     * Header play flags; the reset helpers in this class only ever clear them.
     */
    var tab1LeftPlaying = false
    var tab1RightPlaying = false

    //全局
    private var distance = 0
    /**
     * Together with distance, these hold the latest progress of their seek bars. They are written
     * in onProgressChanged and read when a drag ends, including by broadcastDistanceSpeed.
     */
    private var speedOut = 0
    private var speedBack = 0
    /**
     * Values below 2 are treated as the pause position by the strength handler.
     */
    private var enterStrength = 0
    /**
     * Values below 2 count as off in both heating handlers.
     */
    private var temperature = 0

    /**
     * Fixed command sent by resetTemperature to end heating.
     */
    private val wdStopCommand: String = "710003**-1000-####-0000-0000000000"
    /**
     * Fixed command handed to BleAdvertiserHelper.stopAllControl by stopAllControl.
     */
    private val stopAllCommand: String = "710003**-1F00-####-0000-0000000000"

    /**
     * Spliced after "71000" in the heating command, giving the same six-character prefix "710003"
     * that the fixed commands above start with.
     */
    private val modeCode: String = "3"

    var tab2LeftPlaying = false
    var tab2RightPlaying = false

    /**
     * At most one timer is held. Every path that starts a new one or resets heating cancels and
     * nulls the old one first.
     */
    private var countdownTimer: ProgressTimer? = null
    /**
     * Heating duration from its seek bar; the temperature handler refuses to send while this is
     * zero or less.
     */
    private var temperatureDuration: Int = 0

    // Real-time strength state of the inserting motor
    var rtdPaused = false
    var rtdProgress = 0


    /**
     * Reads device identity from the shared view model, then builds the list, banner, tab and
     * color switches and the LiveData observers. The tab and theme defaults are posted so they run
     * after the views are measured.
     */
    override fun initView() {
        deviceId = deviceViewModel.deviceId
        remote = deviceViewModel.isRemote
        remoteCode = deviceViewModel.remoteCode
        binding.run {
            // Remote sessions hide both the DIY slots and the remote toggle.
            layoutDiy.isVisible = !remote
            layoutRemote.isVisible = !remote

            cachitoModeHeader.tab1.text = getString(R.string.control_tab_stretch)
            cachitoModeHeader.tab2.text = getString(R.string.control_tab_insertion)

            selectModeList.layoutManager = LinearLayoutManager(mContext)
            selectModeList.addItemDecoration(SpacesItemDecoration(DensityUtil.px2dip(mContext, 20F)))
            selectModeList.adapter = modeAdapter

            // The banner starts empty; switchColorTheme fills it with the five motor images for
            // the chosen theme.
            banner.setAdapter(object : BannerImageAdapter<Int>(emptyList<Int>()) {
                override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
                    holder.imageView.setImageResource(data)
                }
            }).addBannerLifecycleObserver(this@ControlDaXiuFragment)
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })

            // The last child of layoutTab is the indicator
            for (i in 0 until binding.layoutTab.childCount - 1) {
                // Index i matches the child order, so tapping child i selects motor tab i and
                // shows a toast.
                binding.layoutTab.getChildAt(i).setOnClickListener {
                    setCurrentTab(i, true)
                }
            }

            // Posted so the tab children have a width and height when setCurrentTab sets their
            // scale pivots. showToast is false for this default selection.
            layoutTab.post {
                setCurrentTab(0, false)
            }

            tabColorLeft.setOnClickListener { switchColorTheme(0) }
            tabColorRight.setOnClickListener { switchColorTheme(1) }
            // Theme 1 is applied first after layout. colorTheme starts at -1, so this call is
            // never skipped by the equality check.
            layoutTabColor.post {
                switchColorTheme(1)
            }

            // Each emission relabels the three DIY slots. getOrNull falls back to the default slot
            // string when the list is null or short; for example, two modes leave slot three on
            // its default label.
            deviceViewModel.diyModes.observe(this@ControlDaXiuFragment) { modes ->
                ControlDaXiuClickHandler(this@ControlDaXiuFragment, 7)(modes.orEmpty())
                garviVio1.text = modes?.getOrNull(0)?.love_name ?: getString(R.string.control_diy_slot_1)
                garviVio2.text = modes?.getOrNull(1)?.love_name ?: getString(R.string.control_diy_slot_2)
                garviVio3.text = modes?.getOrNull(2)?.love_name ?: getString(R.string.control_diy_slot_3)
            }

            // Network modes, BLE permission and stop requests are each forwarded to a fresh
            // ControlDaXiuClickHandler built with its own integer.
            deviceViewModel.modesByNet.observe(this@ControlDaXiuFragment, Observer(ControlDaXiuClickHandler(this@ControlDaXiuFragment, 0)))

            deviceViewModel.isHasBlePermission.observe(this@ControlDaXiuFragment, Observer(ControlDaXiuClickHandler(this@ControlDaXiuFragment, 5)))

            deviceViewModel.isStopDeviceControl.observe(this@ControlDaXiuFragment, Observer(ControlDaXiuClickHandler(this@ControlDaXiuFragment, 6)))

        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentControlDaXiuBinding {
        return FragmentControlDaXiuBinding.inflate(inflater, container, false)
    }

    /**
     * Wires every click, list and seek bar handler. Most handlers first clear the DIY slots, the
     * header play state and the list's play selection, then send their own command.
     */
    override fun initListener() {

        // Main click listeners
        binding.layoutVideoMotion.setOnDebouncedClick { ControlDaXiuClickHandler(this@ControlDaXiuFragment, 10)(it) }
        // The remote toggle flips its selected state before the handler sees the view.
        binding.layoutRemote.setOnDebouncedClick { it.isSelected = !it.isSelected; ControlDaXiuClickHandler(this@ControlDaXiuFragment, 11)(it) }
        // The DIY toggle only flips its state and, when turned on, relabels the strength thumb
        // with the pause text; it sends nothing itself.
        binding.layoutDiy.setOnDebouncedClick { v ->
            v.isSelected = !v.isSelected
            if (v.isSelected) {
                binding.sbEnterStrength.setThumbText(getString(R.string.control_pause_short))
            }
        }
        binding.diyToAdd.setOnDebouncedClick { openDiscovery() }
        // AI mode marks itself selected, clears the stop button and leaves the rest to the handler
        // built with 1.
        binding.layoutAi.setOnDebouncedClick {
            it.isSelected = true
            binding.layoutStop.isSelected = false
            ControlDaXiuClickHandler(this@ControlDaXiuFragment, 1)(it)
        }
        // Stop sends the stop-all command first, then clears every selection, play icon and seek
        // bar so the screen matches the stopped output.
        binding.layoutStop.setOnDebouncedClick {
            binding.layoutStop.isSelected = true
            stopAllControl()

            resetDiySelection()
            resetTabPlayState()
            stopAllPlay()

            resetPlayState()
            resetSeekBars()
        }
        binding.layoutOta.setOnDebouncedClick {
            startActivity(Intent(mContext, DxOtaActivity::class.java))
        }
        // Acts as a two-state switch driven by rtdPaused. When it is set, the next click runs
        // resetAll. When it is clear, the click stops list and header play, marks the button
        // selected and broadcasts the progress-0 real-time command.
        binding.ivRtdPause.setOnDebouncedClick {
            if (rtdPaused) {
                resetAll()
            } else {
                rtdPaused = true
                rtdProgress = 0
                resetTabPlayState()
                stopAllPlay()
                binding.ivRtdPause.isSelected = true

                val pause = Command(dxRtdCommandByProgress(0), 1000, 0)
                BleAdvertiserHelper.startBroadcast(pause, false, true)
            }
        }

        // Mode adapter click listeners
        val itemClickListener = BaseQuickAdapter.OnItemClickListener<CachitoMode> { _, _, pos ->
            modeAdapter.items.getOrNull(pos)?.let { mode ->
                resetDiySelection()
                resetTabPlayState()
                stopAllPlay()

                // mode.click is the row's playing flag. A second click on a playing row stops all
                // output and clears the seek bars.
                if (mode.click) {
                    mode.click = false
                    stopAllControl()
                    resetSeekBars()
                } else {
                    mode.click = true
                    // Starting a row also ends heating and clears every seek bar before the mode
                    // panel opens and the mode's pj commands start looping.
                    resetTemperature()
                    resetSeekBars()

                    xfVisible = true
                    showNewMode(mode)

                    //play motor
                    BleAdvertiserHelper.startLoopBroadcast(mode.excutePjCommands, true)
                }
                // Redraws the row so its play state follows mode.click.
                modeAdapter.notifyItemChanged(pos)
            }
        }
        modeAdapter.setOnItemClickListener(itemClickListener)
        modeAdapter.setOnDebouncedItemClick { adapter, view, position ->
            itemClickListener.onClick(adapter, view, position)
        }
        modeAdapter.setOnItemLongClickListener(ControlDaXiuItemListener(this))

        // The row's play icon differs from a row click. It keeps the seek bars and heating and
        // does not open the mode panel. It records the current tab with App before looping the
        // mode's pj commands.
        modeAdapter.addOnItemChildClickListener(R.id.paojiBofangIv) { _, _, pos ->
            modeAdapter.items.getOrNull(pos)?.let { mode ->
                if (mode.click) {
                    mode.click = false
                    stopAllControl()
                    resetPlayState()
                } else {
                    resetDiySelection()
                    resetTabPlayState()
                    stopAllPlay()

                    xfVisible = true
                    App.getInstance().setDxRtdType(currentTab)

                    mode.click = true

                    //play motor
                    updateVoiceWave()
                    BleAdvertiserHelper.startLoopBroadcast(mode.excutePjCommands, true)
                }
                modeAdapter.notifyItemChanged(pos)
            }
        }
        // SeekBar listeners
        binding.sbDistance.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                distance = progress
                binding.sbDistance.setThumbText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            // Ending a distance drag stops only the sx side of list play. It then sends distance
            // and both speeds in one command, so the speed bars' last values are resent too.
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                resetDiySelection()
                resetTabPlayState()
                stopLeftPlay()
                binding.layoutStop.isSelected = false

                broadcastDistanceSpeed(this@ControlDaXiuFragment)
            }
        })
        binding.sbSpeedOut.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                speedOut = progress
                binding.sbSpeedOut.setThumbText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            // Same flow as the distance bar: every drag end sends all three values together.
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                resetDiySelection()
                resetTabPlayState()
                stopLeftPlay()
                binding.layoutStop.isSelected = false

                broadcastDistanceSpeed(this@ControlDaXiuFragment)
            }
        })
        binding.sbSpeedBack.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                speedBack = progress
                binding.sbSpeedBack.setThumbText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                resetDiySelection()
                resetTabPlayState()
                stopLeftPlay()
                binding.layoutStop.isSelected = false

                broadcastDistanceSpeed(this@ControlDaXiuFragment)
            }
        })
        binding.sbTemperature.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                temperature = progress
                // Below 2 the bar counts as off and shows the pause label; progress 1 reads as
                // pause, while 2 shows "2".
                if (progress < 2) {
                    binding.sbTemperature.setThumbText(getString(R.string.control_pause_short))
                } else {
                    binding.sbTemperature.setThumbText(progress.toString())
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {

                // Releasing below 2 ends heating through resetTemperature, which also clears the
                // duration bar and the timer.
                if (temperature < 2) {
                    resetTemperature()
                    return
                }

                // 温度已设置，提示设置时间（如果燃烧时长未设置）
                if (temperatureDuration <= 0) {
                    Toaster.show(getString(R.string.control_adjust_heating_duration))
                    return
                }

                // Maps progress to a control value with integer division: 2 gives 0 + 30 = 30, 50
                // gives 15 + 30 = 45, and 100 gives 30 + 30 = 60.
                val controlTem: Int = (temperature * 30) / 100 + 30
                val demo = controlTem.toTwoHexString()
                // With modeCode "3", the command starts "710003**-9000-####-0000-", followed by
                // the converted value and eight zeros.
                val command = "71000" + modeCode + "**-9000-####-0000-" + demo + "00000000"
                BleAdvertiserHelper.sendWdBroadcast(command)
            }
        })
        binding.sbTemperatureDuration.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                temperatureDuration = progress
                binding.sbTemperatureDuration.setThumbText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            @SuppressLint("SetTextI18n")
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                Logger.d("temperatureDurationProgress: ${temperatureDuration}")
                // A positive duration starts or restarts heating; zero ends it through
                // resetTemperature.
                if (temperatureDuration > 0) {
                    // 检查温度是否已设置
                    if (temperature < 2) {
                        Toaster.show(getString(R.string.control_adjust_temperature_first))
                        binding.sbTemperatureDuration.progress = 0
                        binding.sbTemperatureDuration.setThumbText("0")
                        return
                    }

                    // The old timer is cancelled before a new one is created, so a second drag
                    // restarts the countdown from the new duration instead of running two timers.
                    countdownTimer?.cancelTimer()
                    countdownTimer = null
                    countdownTimer = ProgressTimer(mContext, this@ControlDaXiuFragment)
                    // When the countdown ends, the duration bar returns to 0. Each tick's value
                    // goes to a ControlDaXiuClickHandler built with 9.
                    countdownTimer?.startTimer(temperatureDuration, onFinish = {
                        binding.sbTemperatureDuration.progress = 0
                        binding.sbTemperatureDuration.setThumbText("0")
                    }, onTick = { ms -> ControlDaXiuClickHandler(this@ControlDaXiuFragment, 9)(ms)
                    })

                    // Sends the same heating command as the temperature bar, so releasing the
                    // duration bar also starts heating at the current temperature.
                    val controlTem: Int = (temperature * 30) / 100 + 30
                    val demo = controlTem.toTwoHexString()
                    val command = "71000" + modeCode + "**-9000-####-0000-" + demo + "00000000"
                    BleAdvertiserHelper.sendWdBroadcast(command)

                    binding.layoutStop.isSelected = false
                } else {
                    resetTemperature()
                }
            }
        })
        binding.sbEnterStrength.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                enterStrength = progress
                // Same pause-label rule as the temperature bar: progress below 2 shows the pause
                // text.
                if (progress < 2) {
                    binding.sbEnterStrength.setThumbText(getString(R.string.control_pause_short))
                } else {
                    binding.sbEnterStrength.setThumbText(progress.toString())
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            // Ending a strength drag stops only the pj side of list play.
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                resetDiySelection()
                resetTabPlayState()
                stopRightPlay()

                binding.layoutStop.isSelected = false
                // Below 2 is the pause position. It clears rtdPaused and sends the device's pj
                // stop command instead of a strength.
                if (enterStrength < 2) {
                    rtdPaused = false
                    binding.ivRtdPause.isSelected = false
                    BleAdvertiserHelper.startBroadcast(getPjStopCommand(deviceId), true)
                    return
                }
                // A real strength sets rtdPaused, so the next pause-button click runs resetAll.
                // rtdProgress keeps the sent value, for example 40.
                rtdPaused = true
                rtdProgress = enterStrength

                binding.ivRtdPause.isSelected = true
                val command = Command(dxRtdCommandByProgress(enterStrength), 1000, enterStrength)
                BleAdvertiserHelper.startBroadcast(command, true, true)
            }
        })
    }




    /**
     * Sends stop-all, then clears the DIY slots, list and header play, and every seek bar. The
     * stop button is left unselected.
     */
    fun resetAll() {
        binding.layoutStop.isSelected = false
        stopAllControl()

        resetDiySelection()
        stopAllPlay()
        resetTabPlayState()

        resetSeekBars()
    }


    /**
     * Clears the UI side of all bars, along with the real-time strength flags and the heating
     * timer. It sends no command by itself.
     */
    fun resetSeekBars() {
        binding.sbDistance.progress = 0
        binding.sbDistance.setThumbText("0")
        binding.sbSpeedOut.progress = 0
        binding.sbSpeedOut.setThumbText("0")
        binding.sbSpeedBack.progress = 0
        binding.sbSpeedBack.setThumbText("0")
        binding.sbEnterStrength.progress = 0
        binding.sbEnterStrength.setThumbText(getString(R.string.control_pause_short))
        rtdPaused = false
        rtdProgress = 0
        binding.ivRtdPause.isSelected = false
        countdownTimer?.cancelTimer()
        countdownTimer = null
        binding.sbTemperature.progress = 0
        binding.sbTemperature.setThumbText(getString(R.string.control_pause_short))
        binding.sbTemperatureDuration.progress = 0
        binding.sbTemperatureDuration.setThumbText("0")
        binding.tvTemperatureCountdown.gone()
    }

    /**
     * Clears only the pj selection in the list and the right play icon. It then refreshes the wave
     * view, which keeps running if the left icon is still selected.
     */
    fun stopRightPlay(){
        modeAdapter.clearPjSelection()
        binding.ivPlayRight.isSelected = false
        updateVoiceWave()
        binding.layoutStop.isSelected = false
    }

    /**
     * Mirror of stopRightPlay for the sx selection and the left icon.
     */
    fun stopLeftPlay(){
        modeAdapter.clearSxSelection()
        binding.ivPlayLeft.isSelected = false
        updateVoiceWave()
        binding.layoutStop.isSelected = false
    }

    /**
     * Clears both list selections and both icons, so the following updateVoiceWave call always
     * stops and hides the wave.
     */
    fun stopAllPlay(){
        modeAdapter.clearSxSelection()
        modeAdapter.clearPjSelection()

        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        updateVoiceWave()
        binding.layoutStop.isSelected = false
    }

    fun resetTabPlayState() {
        resetTab1Play()
        resetTab2Play()
    }

    /**
     * UI only: hides the mode panel and the right play icon, stops the wave if it is running and
     * clears xfVisible. stopAllControl calls it before sending stop-all.
     */
    fun resetPlayState() {
        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        binding.ivPlayRight.isVisible = false
        // stop() is called only when the wave is running.
        if (binding.voiceWaveView.isStart) binding.voiceWaveView.stop()
        binding.voiceWaveView.isVisible = false
        binding.xfView.isVisible = false
        xfVisible = false
    }

    /**
     * Unlike resetSeekBars, this leaves rtdProgress unchanged and touches no other bar.
     */
    fun resetEnterStrength() {
        binding.sbEnterStrength.progress = 0
        binding.sbEnterStrength.setThumbText(getString(R.string.control_pause_short))
        rtdPaused = false
        binding.ivRtdPause.isSelected = false
        binding.layoutStop.isSelected = false
    }

    fun resetDistanceSpeed() {
        binding.sbDistance.progress = 0
        binding.sbDistance.setThumbText("0")
        binding.sbSpeedOut.progress = 0
        binding.sbSpeedOut.setThumbText("0")
        binding.sbSpeedBack.progress = 0
        binding.sbSpeedBack.setThumbText("0")
        binding.layoutStop.isSelected = false
    }

    /**
     * Both header tabs share the header's two play icons, so the icons are cleared only when tab1
     * is showing. The flags are cleared either way.
     */
    fun resetTab1Play() {
        tab1LeftPlaying = false
        tab1RightPlaying = false
        binding.run {
            if (cachitoModeHeader.tab1.isSelected) {
                cachitoModeHeader.ivPlayTansuo.isSelected = false
                cachitoModeHeader.ivPlayMeiri.isSelected = false
            }
        }
    }

    /**
     * Same rule as resetTab1Play, applied when tab2 is the header tab showing.
     */
    fun resetTab2Play() {
        tab2LeftPlaying = false
        tab2RightPlaying = false
        binding.run {
            if (cachitoModeHeader.tab2.isSelected) {
                cachitoModeHeader.ivPlayTansuo.isSelected = false
                cachitoModeHeader.ivPlayMeiri.isSelected = false
            }
        }
    }

    /**
     * The wave runs while either play icon is selected and is hidden and stopped otherwise.
     * Callers set the icons first and then call this.
     */
    fun updateVoiceWave() {
        if (binding.ivPlayLeft.isSelected || binding.ivPlayRight.isSelected) {
            binding.voiceWaveView.isVisible = true
            binding.voiceWaveView.start()
        } else {
            binding.voiceWaveView.isVisible = false
            binding.voiceWaveView.stop()
        }
    }

    fun resetDiySelection() {
        binding.garviVio1.isSelected = false
        binding.garviVio2.isSelected = false
        binding.garviVio3.isSelected = false
    }

    /**
     * Cancels the heating timer and stops output only for local sessions. It then shuts the
     * advertiser down for remoteCode in every case.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancelTimer()
        countdownTimer = null
        // 销毁发射端
        if (!remote) {
            stopAllControl()
        }
        BleAdvertiserHelper.shutdown(remoteCode)

    }

    /**
     * Selecting the same tab does nothing. Otherwise the new tab grows to 1.2x from its bottom
     * centre, the old one shrinks back, and the indicator and banner follow. All seek bars and
     * real-time state are then reset.
     */
    fun setCurrentTab(index: Int, showToast: Boolean) {
        if (currentTab == index) return
        Logger.d("setCurrentTab: $index")

        // Animate new tab
        val newTabLayoutChild = binding.layoutTab.getChildAt(index)
        newTabLayoutChild.pivotX = newTabLayoutChild.width / 2f
        newTabLayoutChild.pivotY = newTabLayoutChild.height.toFloat()
        newTabLayoutChild.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start()

        // Reset old tab
        if (currentTab >= 0) {
            // Runs only after the first call, once currentTab is no longer -1.
            val oldTabLayoutChild = binding.layoutTab.getChildAt(currentTab)
            oldTabLayoutChild?.let {
                it.pivotX = it.width / 2f
                it.pivotY = it.height.toFloat()
                it.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
            }
        }

        currentTab = index
        // App keeps the tab index; the list play icon writes the same value.
        App.getInstance().setDxRtdType(currentTab)
        binding.banner.setCurrentItem(currentTab)

        // Update indicator
        val targetId = when (index) {
            // Indices beyond 4 fall back to tab1, and the mode name below falls back the same way.
            0 -> binding.tab1.id
            1 -> binding.tab2.id
            2 -> binding.tab3.id
            3 -> binding.tab4.id
            4 -> binding.tab5.id
            else -> binding.tab1.id
        }

        // The indicator is re-constrained to the chosen tab's start and end. Calling
        // beginDelayedTransition before applyTo animates the move.
        ConstraintSet().run {
            clone(binding.layoutTab)
            connect(binding.tabIndicator.id, ConstraintSet.START, targetId, ConstraintSet.START)
            connect(binding.tabIndicator.id, ConstraintSet.END, targetId, ConstraintSet.END)
            TransitionManager.beginDelayedTransition(binding.layoutTab)
            applyTo(binding.layoutTab)
        }

        val modeName = when (currentTab) {
            0 -> getString(R.string.control_daxiu_mode_vibration31)
            1 -> getString(R.string.control_daxiu_mode_vibration35)
            2 -> getString(R.string.control_daxiu_mode_curl)
            3 -> getString(R.string.control_daxiu_mode_wriggle)
            4 -> getString(R.string.control_daxiu_mode_tap)
            else -> getString(R.string.control_daxiu_mode_vibration31)
        }

        if (showToast) {
            Toaster.show(getString(R.string.control_mode_format, modeName))
        }
        binding.tvEnterStrength.text = getString(R.string.fmt_base_intensity, modeName)
        // Temperature controls show for tabs 0 to 2, and the pause button shows only for tab 2.
        binding.llTemperature.isVisible = currentTab < 3
        binding.ivRtdPause.isVisible = (currentTab == 2)
        binding.ivRtdPause.isSelected = false
        rtdPaused = false
        rtdProgress = 0
        resetSeekBars()

        // The first, posted call only marks the tabs as initialised. Later switches stop all
        // output and clear every selection.
        if (tabInitialized) {
            stopAllControl()
            resetDiySelection()
            stopAllPlay()
            resetTabPlayState()
        } else {
            tabInitialized = true
        }
    }

    /**
     * Theme 0 uses the black image set on a white background, with the indicator at the start. Any
     * other value uses the white set, with the indicator at the end. Re-selecting the current
     * theme is ignored.
     */
    fun switchColorTheme(theme: Int) {
        if (colorTheme == theme) return
        colorTheme = theme

        // Update indicator
        binding.tabColorBg.setBackgroundResource(
            if (colorTheme == 0) R.drawable.shape_5_solid_white
            else R.drawable.shape_5_solid_black
        )
        ConstraintSet().run {
            clone(binding.layoutTabColor)
            connect(
                binding.tabColorIndicator.id,
                ConstraintSet.START,
                if (colorTheme == 0) binding.layoutTabColor.id else -1,
                ConstraintSet.START
            )
            connect(
                binding.tabColorIndicator.id,
                ConstraintSet.END,
                if (colorTheme != 0) binding.layoutTabColor.id else -1,
                ConstraintSet.END
            )
            TransitionManager.beginDelayedTransition(binding.layoutTabColor)
            applyTo(binding.layoutTabColor)
        }

        // Update button colors
        binding.tabColorIndicator.setBackgroundResource(
            if (colorTheme == 0) R.drawable.shape_5_solid_black
            else R.drawable.shape_5_solid_white
        )

        // The tabs use the small white variants, while the banner uses the full white images.
        binding.tab1.setImageResource(
            if (colorTheme == 0) R.mipmap.img_daxiu_motor_1_black
            else R.mipmap.img_daxiu_motor_1_white_xs
        )
        binding.tab2.setImageResource(
            if (colorTheme == 0) R.mipmap.img_daxiu_motor_2_black
            else R.mipmap.img_daxiu_motor_2_white_xs
        )
        binding.tab3.setImageResource(
            if (colorTheme == 0) R.mipmap.img_daxiu_motor_3_black
            else R.mipmap.img_daxiu_motor_3_white_xs
        )
        binding.tab4.setImageResource(
            if (colorTheme == 0) R.mipmap.img_daxiu_motor_4_black
            else R.mipmap.img_daxiu_motor_4_white_xs
        )
        binding.tab5.setImageResource(
            if (colorTheme == 0) R.mipmap.img_daxiu_motor_5_black
            else R.mipmap.img_daxiu_motor_5_white_xs
        )

        // Update banner images
        binding.banner.setDatas(if (colorTheme == 0) {
            // Banner order matches tab order, so the setCurrentItem(currentTab) call below shows
            // the selected motor.
            listOf(
                R.mipmap.img_daxiu_motor_1_black,
                R.mipmap.img_daxiu_motor_2_black,
                R.mipmap.img_daxiu_motor_3_black,
                R.mipmap.img_daxiu_motor_4_black,
                R.mipmap.img_daxiu_motor_5_black
            )
        } else {
            listOf(
                R.mipmap.img_daxiu_motor_1_white,
                R.mipmap.img_daxiu_motor_2_white,
                R.mipmap.img_daxiu_motor_3_white,
                R.mipmap.img_daxiu_motor_4_white,
                R.mipmap.img_daxiu_motor_5_white
            )
        })
        binding.banner.setCurrentItem(currentTab)
    }

    /**
     * Toggles the tapped slot and clears the other two, so at most one slot is selected; an index
     * outside 0 to 2 changes no slot. Every other control is then reset. If a slot remains
     * selected, the item's sx and pj lists are looped; an empty list sends that side's per-device
     * stop command instead.
     */
    fun onGarviVioClick(index: Int, item: DiyItem) {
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
        binding.layoutStop.isSelected = false
        resetDistanceSpeed()
        resetEnterStrength()
        resetTabPlayState()
        stopAllPlay()
        resetPlayState()

        // Reached when the tapped slot was already selected, for example a second tap on slot two.
        if (!binding.garviVio1.isSelected && !binding.garviVio2.isSelected && !binding.garviVio3.isSelected) {
            stopAllControl()
            return
        }

        val sxCommands = item.excuteSxCommands
        val pjCommands = item.excutePjCommands
        // Here sx commands use false and pj commands use true, as in the rest of this fragment.
        if (sxCommands.isEmpty()) {
            BleAdvertiserHelper.stopLoopBroadcast(false, getSxStopCommand(deviceId))
        } else {
            BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
        }
        // An empty pj list ends the method after sending the stop, so no pj loop starts.
        if (pjCommands.isEmpty()) {
            BleAdvertiserHelper.stopLoopBroadcast(true, getPjStopCommand(deviceId))
            return
        }
        // Commands with a strength progress are replaced by the real-time command for that progress
        val commands = pjCommands.map { command ->
            if (command.progress > 0) command.copy(dxRtdCommandByProgress(command.progress)) else command
        }
        BleAdvertiserHelper.startLoopBroadcast(commands, true)
    }

    /**
     * Without BLE permissions, it asks the hosting activity for them if that activity is a
     * DeviceControlActivity, and stops there. With permissions, it resets all output before
     * opening the discovery screen with deviceId.
     */
    fun openDiscovery() {
        if (!mContext.isGrantedBlePermissions) {
            (mContext as? DeviceControlActivity)?.requestBlePermission()
            return
        }
        resetAll()
        mContext.startActivity(
            Intent(mContext, DiscoveryModeActivity::class.java).putExtra("deviceId", deviceId)
        )
    }


    /**
     * When either list holds both named modes, those modes appear in the header and the first two
     * entries of each list are left out of the adapter. Otherwise both lists are bound whole and
     * the header is hidden. The first list backs tab1 and the list items; the second backs tab2
     * and adapter.cachitoModes.
     */
    fun bindModes(cachitoModes1List: List<CachitoMode>, cachitoModes2List: List<CachitoMode>) {
        // Find modes by name to avoid index errors
        val cachitoMode1 = cachitoModes1List.find { it.name == "探索" }
        val cachitoMode2 = cachitoModes1List.find { it.name == "每日一试" }
        val cachitoModeHuiyin1 = cachitoModes2List.find { it.name == "探索" }
        val cachitoModeHuiyin2 = cachitoModes2List.find { it.name == "每日一试" }

        if ((cachitoMode1 != null && cachitoMode2 != null) || (cachitoModeHuiyin1 != null && cachitoModeHuiyin2 != null)) {
            // Bind common modes (starting from index 2)
            modeAdapter.cachitoModes = cachitoModes2List.drop(2)
            modeAdapter.submitList(cachitoModes1List.drop(2))
            // Bind header modes
            binding.cachitoModeHeader.root.visibility = View.VISIBLE
            // Header visibility is set before this check, so a finishing activity still shows the
            // header but gets no listeners or images.
            if (requireActivity().isFinishing) return
            binding.cachitoModeHeader.tab1.isSelected = true
            binding.cachitoModeHeader.tab2.isSelected = false
            updateModeImages(cachitoMode1, cachitoMode2, cachitoModeHuiyin1, cachitoModeHuiyin2)
            // A click on the already selected header tab is ignored; otherwise the selection flips
            // and the header images reload for that tab's list.
            binding.cachitoModeHeader.tab1.setOnDebouncedClick {
                if (it.isSelected) return@setOnDebouncedClick
                it.isSelected = true
                binding.cachitoModeHeader.tab2.isSelected = false
                updateModeImages(cachitoMode1, cachitoMode2, cachitoModeHuiyin1, cachitoModeHuiyin2)
            }
            binding.cachitoModeHeader.tab2.setOnDebouncedClick {
                if (it.isSelected) return@setOnDebouncedClick
                it.isSelected = true
                binding.cachitoModeHeader.tab1.isSelected = false
                updateModeImages(cachitoMode1, cachitoMode2, cachitoModeHuiyin1, cachitoModeHuiyin2)
            }

            // Add the shown "每日一试" mode to the favorites
            binding.cachitoModeHeader.ivCollectMeiri.setOnDebouncedClick { view ->
                val meiriMode = if (binding.cachitoModeHeader.tab1.isSelected) cachitoMode2 else cachitoModeHuiyin2
                meiriMode?.let {
                    view.isSelected = true
                    // Sends the mode's id as modeId. The icon is marked selected before the server
                    // answers.
                    addLoveCommand(it.id)
                }
            }
            // Handle play buttons
            binding.cachitoModeHeader.layoutTansuo.setOnDebouncedClick {
                //暂停并重置按钮状态
                resetTab1Play()
                // The clicked layout is deselected, and the header, DIY and play state are
                // cleared. Then the selected tab's mode loops its pj commands.
                it.isSelected = false

                resetDiySelection()
                resetTabPlayState()
                resetPlayState()
                val tansuoMode = if (binding.cachitoModeHeader.tab1.isSelected) cachitoMode1 else cachitoModeHuiyin1
                tansuoMode?.let { mode ->
                    BleAdvertiserHelper.startLoopBroadcast(mode.excutePjCommands, true)
                }
            }
            // Same flow as the first header mode, for the second named mode.
            binding.cachitoModeHeader.layoutMeiri.setOnDebouncedClick {
                //暂停并重置按钮状态
                resetTab1Play()
                it.isSelected = false

                resetDiySelection()
                resetTabPlayState()
                resetPlayState()
                val meiriMode = if (binding.cachitoModeHeader.tab1.isSelected) cachitoMode2 else cachitoModeHuiyin2
                meiriMode?.let { mode ->
                    BleAdvertiserHelper.startLoopBroadcast(mode.excutePjCommands, true)
                }
            }
        } else {
            modeAdapter.cachitoModes = cachitoModes2List
            modeAdapter.submitList(cachitoModes1List)
            binding.cachitoModeHeader.root.visibility = View.GONE
        }
    }

    /**
     * Reloads both header images for the selected tab. The favorite icon is cleared because the
     * shown mode changes.
     */
    fun updateModeImages(mode1: CachitoMode?, mode2: CachitoMode?, modeHuiyin1: CachitoMode?, modeHuiyin2: CachitoMode?) {
        binding.cachitoModeHeader.ivCollectMeiri.isSelected = false
        val currentMode1: CachitoMode?
        val currentMode2: CachitoMode?
        if (binding.cachitoModeHeader.tab1.isSelected) {
            currentMode1 = mode1
            currentMode2 = mode2

        } else {
            currentMode1 = modeHuiyin1
            currentMode2 = modeHuiyin2
        }

        Glide.with(this).load(currentMode1?.pic ?: "").into(binding.cachitoModeHeader.ivTansuoBg)
        Glide.with(this).load(currentMode2?.pic ?: "").into(binding.cachitoModeHeader.ivMeiriBg)
    }

    /**
     * Event 100 replaces the DIY observer; calling removeObservers first keeps a second observer
     * from being added. Event 300 stops all output, and other ids are ignored.
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            when (event.eventId) {
                100 -> {
                    deviceViewModel.diyModes.removeObservers(this)
                    deviceViewModel.diyModes.observe(this) { modes ->
                        ControlDaXiuClickHandler(this@ControlDaXiuFragment, 7)(modes.orEmpty())
                        binding.garviVio1.text = modes?.getOrNull(0)?.love_name ?: getString(R.string.control_diy_slot_1)
                        binding.garviVio2.text = modes?.getOrNull(1)?.love_name ?: getString(R.string.control_diy_slot_2)
                        binding.garviVio3.text = modes?.getOrNull(2)?.love_name ?: getString(R.string.control_diy_slot_3)
                    }
                }
                300 -> {
                    stopAllControl()
                }
            }
        }
    }

    /**
     * Shows the mode panel with the mode's name, its picture and a left-right wave built from qds.
     * It binds the right play icon to toggle that mode, with the icon's state starting from
     * mode.click.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showNewMode(cachitoMode: CachitoMode) {
        binding.xfView.isVisible = true
        binding.ivPlayRight.isVisible = true
        binding.modeNameTv1.text = cachitoMode.name
        Glide.with(this).load(cachitoMode.pic).into(binding.newModeIv1)

        binding.voiceWaveView.bodyWaveList.clear()
        binding.voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
        binding.voiceWaveView.setLineSpace(3f)
        binding.voiceWaveView.duration = 200
        binding.voiceWaveView.setLineWidth(8f)
        // Each qds value becomes one wave bar after toInt(). A null qds leaves the wave empty,
        // because the list was cleared first.
        cachitoMode.qds?.forEach { qd ->
            binding.voiceWaveView.addBody(qd.toInt())
        }
        if (cachitoMode.click) {
            binding.ivPlayRight.isSelected = true
            updateVoiceWave()
        } else {
            binding.ivPlayRight.isSelected = false
            updateVoiceWave()
        }

        // When called from the list, this toggles the same CachitoMode object the adapter holds,
        // so notifyDataSetChanged redraws the rows with the new flag.
        binding.ivPlayRight.setOnDebouncedClick { cachitoMode.click = !cachitoMode.click
            if (cachitoMode.click) {
                binding.ivPlayRight.isSelected = true
                updateVoiceWave()

                //play motor
                BleAdvertiserHelper.startLoopBroadcast(cachitoMode.excutePjCommands, true)
            } else {

                // Stopping sends stop-all, which also hides this panel through resetPlayState.
                stopAllControl()
                binding.ivPlayRight.isSelected = false
                updateVoiceWave()
            }

            //供更新其他选择
            modeAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Builds a SaveDiy from deviceId, the stored account and the given id, and posts it from an IO
     * coroutine. A response of "1" shows control_add_to_favorites2. "0", "-1", any other text and
     * request failures all show control_add_to_favorites.
     */
    fun addLoveCommand(index: Int) {
        val account = getUserAccount()
        val saveDiy = SaveDiy(
            deviceId = deviceId,
            userId = account,
            modeId = index
        )

        val callback = object : OkHttpUtils.NetCallback {
            override fun onResponse(responseText: String) {
                when (responseText) {
                    "1" -> {
                        Logger.d( "添加成功")
                        Toaster.show( getString(R.string.control_add_to_favorites2))
                    }

                    "0" -> {
                        Logger.d( "已添加过！(server returned 0)")
                        Toaster.show( getString(R.string.control_add_to_favorites))
                    }

                    "-1" -> {
                        Logger.d( "添加异常！(server returned -1)")
                        Toaster.show( getString(R.string.control_add_to_favorites))
                    }

                    else -> {
                        Logger.d( "本地服务器连接失败或响应为空，添加失败！")
                        Toaster.show( getString(R.string.control_add_to_favorites))
                    }
                }
            }

            override fun onFailure(error: String) {
                Logger.d( "请求失败：$error")
                Toaster.show( getString(R.string.control_add_to_favorites))
            }
        }

        // The Gson output is re-parsed with JSONObject before posting. A JSONException goes to
        // callback.onFailure, so the user still sees a toast.
        lifecycleScope.launch(Dispatchers.IO) {
            val jsonStr = Gson().toJson(saveDiy)
            try {
                val jsonObj = JSONObject(jsonStr)
                OkHttpUtils.post("/user/addLoveBaseCommands", jsonObj.toString(), callback)
            } catch (e: JSONException) {
                e.printStackTrace()
                callback.onFailure("JSON解析异常: ${e.message}")
            }
        }

    }

    /**
     * Clears the UI first, then sends the stop-all command.
     */
    fun stopAllControl() {
        resetPlayState()
        BleAdvertiserHelper.stopAllControl(stopAllCommand)
    }

    /**
     * Ends heating: cancels the countdown, zeroes the duration bar, hides the countdown label and
     * sends wdStopCommand. The temperature bar itself keeps its value.
     */
    fun resetTemperature() {
        countdownTimer?.cancelTimer()
        countdownTimer = null
        binding.sbTemperatureDuration.progress = 0
        binding.sbTemperatureDuration.setThumbText("0")
        binding.tvTemperatureCountdown.gone()
        BleAdvertiserHelper.sendWdBroadcast(wdStopCommand)
    }
    companion object {

        /**
         * Converts the fragment's distance and speeds into one command. Distance 1 maps to 14, 50
         * maps to round(49 * 58 / 99 + 14) = 43, and 100 maps to 72. Speeds are scaled by 0.15 and
         * rounded, and a result of 0 is raised to 2. So 100 gives 15, 10 gives 2 (1.5 rounds up),
         * and 3 gives 0, which becomes 2.
         */
        private fun broadcastDistanceSpeed(view: ControlDaXiuFragment) {
            Log.d("onSsSliderChange", "距离:${view.distance},伸出速度: ${view.speedOut},缩回速度:${view.speedBack}")

            val controlDistance: Int = (((view.distance - 1) * 58) / 99f + 14).roundToInt()
            // For distance 0 the formula would give 13, so the zero case is chosen explicitly.
            val demo: Int = if (view.distance > 0) controlDistance else 0

            var controlSpeedOut = (view.speedOut *0.15f).roundToInt()
            if (controlSpeedOut <= 0) {
                controlSpeedOut = 2
            }

            var controlSpeedbac = (view.speedBack *0.15f).roundToInt()
            if (controlSpeedbac <= 0) {
                controlSpeedbac = 2
            }

            val speedOcontrolSpeedOuttHex = controlSpeedOut.toTwoHexString()
            val demoSpeehex = controlSpeedbac.toTwoHexString()

            val demoHex = demo.toTwoHexString()

            // The fixed prefix "710003**-8800-####-0000-" is followed by distance, out speed and
            // back speed, each passed through toTwoHexString, and then four zeros.
            val command = "7100" + "03" + "**-8800-####-0000-" + demoHex + speedOcontrolSpeedOuttHex + demoSpeehex  + "0000"
            BleAdvertiserHelper.startBroadcast(command, false, true)
        }
    }

}

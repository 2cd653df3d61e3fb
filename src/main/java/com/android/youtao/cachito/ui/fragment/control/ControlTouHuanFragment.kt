/*
 * Drives the control screen for one device from the activity-scoped view model: it reads the
 * device id and the remote flag, shapes the layout from them, and turns seek bar moves into BLE
 * broadcast commands through BleAdvertiserHelper. In local sessions it also scans manufacturer
 * advertisements and shows the battery level they carry in a progress bar. The reset helpers (play
 * views, mode lists, DIY buttons, the switch, header tabs, seek bar) are combined so that starting
 * one control clears the others. stopBroadcast pairs a UI reset with the device stop command, and
 * onDestroy removes the foreground listener, stops scanning and shuts the advertiser down.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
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
import com.android.youtao.cachito.databinding.FragmentControlTouhuanBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.hexToDecimal
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.DiscoveryModeActivity
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.AccelerometerGearManager
import com.android.youtao.cachito.utils.AppForegroundMonitor
import com.android.youtao.cachito.utils.DensityUtil
import com.android.youtao.cachito.utils.SpacesItemDecoration
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.utils.ble.BleManufacturerDataScanner
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.bumptech.glide.Glide
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.orhanobut.logger.Logger

class ControlTouHuanFragment : BaseViewBindingFragment<FragmentControlTouhuanBinding>() {
    /**
     * Copied from the view model in initView; the value 47 enables the battery view and picks the
     * pro device image.
     */
    var deviceId: Int = 0
    /**
     * True for a remote session, which hides the DIY, remote and switch sections, skips the
     * battery scan and the foreground listener, and leaves the stop broadcast out of onDestroy.
     */
    var remote: Boolean = false


    val viewModel: DeviceControlViewModel by activityViewModels()

    /**
     * Read from the view model in initView and handed to BleAdvertiserHelper.shutdown in
     * onDestroy.
     */
    var remoteCode: String = ""

    val modeAdapter: DeviceModeListAdapter by lazy {
        DeviceModeListAdapter()
    }

    /**
     * Registered in initView only when the session is not remote; onDestroy removes it in every
     * case.
     */
    private val foregroundListener = ControlTouHuanProvider(this, 0)

    /**
     * Kotlin lazy builds the manager on the first read of value; onDestroy reads value to release
     * it, which also creates it if nothing read it before.
     */
    val accelerometerManager = lazy(
        ControlTouHuanProvider(this, 1)
    ) as Lazy<AccelerometerGearManager>

    var diyIndex = 0

    /**
     * The wave animation runs while either play button is selected, and is stopped and hidden once
     * neither is.
     */
    fun updateVoiceWave() {
        if (binding.ivPlayLeft.isSelected || binding.ivPlayRight.isSelected) {
            binding.voiceWaveView.visibility = View.VISIBLE
            binding.voiceWaveView.start()
        } else {
            binding.voiceWaveView.visibility = View.GONE
            binding.voiceWaveView.stop()
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentControlTouhuanBinding {
        return FragmentControlTouhuanBinding.inflate(inflater, container, false)
    }

    /**
     * Clears both play selections, hides the right play button and xfView, and stops the wave only
     * if it is running before hiding it.
     */
    fun resetPlayViews() {
        with(binding) {
            ivPlayLeft.isSelected = false
            ivPlayRight.isSelected = false

            ivPlayRight.visibility = View.GONE
            if (voiceWaveView.isStart()) {
                voiceWaveView.stop()
            }
            voiceWaveView.visibility = View.GONE

            xfView.visibility = View.GONE
        }
    }


    override fun initView() {
        // Session values are copied once from the activity-scoped view model, so they stay at
        // their defaults until this runs.
        deviceId = viewModel.deviceId
        remote = viewModel.isRemote
        remoteCode = viewModel.remoteCode

        binding.layoutDiy.isVisible = !remote //diy
        binding.layoutRemote.isVisible = !remote //远程
        binding.sxHfContent.isVisible = !remote
        // The battery bar is shown only for device 47 in a local session; in remote sessions
        // startDeviceScan also returns early.
        binding.flDianLiang.isVisible = (deviceId == 47 && !remote) //电池隐藏

        binding.cachitoModeHeader.layoutTab.isVisible = false

        // Device 47 gets its own image; 15, 33, 36 and every other id share icon_mode_touhuan.
        binding.ivConnectState.setImageResource(
            when (deviceId) {
                47 -> R.mipmap.img_touhuan_pro_new
                15, 33, 36 -> R.mipmap.icon_mode_touhuan
                else -> R.mipmap.icon_mode_touhuan
            }
        )

        // Starts at progress 0 with the pause label, which matches the stopped state.
        resetSxSeekBar()
        binding.selectModeList.apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(
                SpacesItemDecoration(
                    DensityUtil.px2dip(
                        mContext, 20f
                    ),
                ),
            )
            adapter = modeAdapter
        }

        // Captured by the listener below: it is updated on every progress change and read when the
        // drag ends, so the command uses the last value seen.
        var currentProgress = 0
        binding.seekBarSx.setOnSeekBarChangeListener(object :
            CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: CustomSeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                currentProgress = progress
                // Progress 0 and 1 both count as paused; for example, 1 shows the pause label
                // while 2 shows "2".
                if (progress < 2) {
                    binding.seekBarSx.setThumbText(getString(R.string.control_pause_short))
                } else {
                    binding.seekBarSx.setThumbText(currentProgress.toString())
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                // The other controls are cleared first so that the seek bar speed is the only
                // active selection when the command goes out.
                refreshModeLists()
                resetPlayViews()
                resetDiyModes()
                resetHfSxSwitch()
                resetHeaderTabs()
                // Same threshold as the label: releasing at 1 sends the stop command, and
                // releasing at 5 sends getSxCommandByProgress(deviceId, 5).
                if (currentProgress < 2) {
                    BleAdvertiserHelper.startBroadcast(getSxStopCommand(deviceId))
                } else {
                    BleAdvertiserHelper.startBroadcast(
                        getSxCommandByProgress(deviceId, currentProgress)
                    )
                }
            }
        })
        if (!remote) {
            AppForegroundMonitor.addOnLongBackgroundReturn(foregroundListener)
        }

        // These observers use the fragment as lifecycle owner; the diyModes observer is replaced
        // when MessageEvent 100 arrives in onMessageEvent.
        viewModel.diyModes.observe(this, ControlTouHuanCallback(this, 5))//diy模式
        viewModel.modesByNet.observe(this, ControlTouHuanCallback(this, 0))//远程加载模式
        viewModel.isHasBlePermission.observe(this, ControlTouHuanCallback(this, 2))
        viewModel.isStopDeviceControl.observe(this, ControlTouHuanCallback(this, 4))//返回或者退出控制中心
    }

    override fun initListener() {
        binding.layoutRemote.setOnDebouncedClick(ControlTouHuanCallback(this, 6)) //远程遥控器
        binding.layoutDiy.setOnDebouncedClick(ControlTouHuanCallback(this, 7)) //DIY模式
        binding.diyToAdd.setOnDebouncedClick(ControlTouHuanCallback(this, 8))

        binding.swHfSx.setOnCheckedChangeListener(SxSwitchListener(this, 2))

        modeAdapter.apply {
            // Taps and long presses on list items go to two separate ModeItemListener3 instances
            // built on this fragment.
            setOnDebouncedItemClick(block = ModeItemListener3(this@ControlTouHuanFragment))
            setOnItemLongClickListener(ModeItemListener3(this@ControlTouHuanFragment))
        }
    }


    /**
     * Only the string overload of onDeviceFound does any work; the other callbacks are empty.
     */
    val scanListener = object : BleManufacturerDataScanner.ScanListener {
        override fun onScanFailed(errorCode: Int) {
        }

        override fun onScanStarted() {
        }

        override fun onScanStopped() {
        }

        override fun onDeviceFound(manufacturerData: String) {
            Logger.d("manufacturerData = $manufacturerData")

            // Data shorter than 30 characters is ignored, which guarantees that indices 20 and 21
            // exist for the substring.
            if (manufacturerData.length >= 30) {
                // The two characters at indices 20 and 21 are read as the battery value and
                // clamped, so a parsed 150 is shown as 100.
                val powerHex = manufacturerData.substring(20, 22)
                // 电量限制在 0..100
                val power = powerHex.hexToDecimal().let { if (it > 100) 100 else it }
                    .let { if (it < 0) 0 else it }
                Logger.d("当前电量: => $power")
                with(binding.dlProgressBar) {
                    // The bar is updated only when the value changes; below 10 it is marked
                    // selected, so 9 selects it and 10 clears it.
                    if (getProgress() != power) {
                        setProgress(power)
                        isSelected = power < 10
                    }
                }
            }
        }

        @SuppressLint("MissingPermission")
        override fun onDeviceFound(device: BluetoothDevice, manufacturerData: String) {
        }
    }

    fun resetHeaderTabs() {
        with(binding) {
            cachitoModeHeader.ivPlayTansuo.isSelected = false
            cachitoModeHeader.ivPlayMeiri.isSelected = false
        }
    }

    @SuppressLint("DefaultLocale")
    fun resetHfSxSwitch() {
        // switchUpdating is true only while the checked state is changed here in code, so code
        // that reacts to the change can tell this reset apart from a user toggle.
        switchUpdating = true
        with(binding.swHfSx) {
            isChecked = false
        }
        switchUpdating = false
    }

    var switchUpdating = false

    //刷新两组列表
    fun refreshModeLists() {
        modeAdapter.clearSxSelection()
        modeAdapter.clearPjSelection()
    }

    fun resetSxSeekBar() {
        with(binding) {
            seekBarSx.progress = 0
            seekBarSx.setThumbText(getString(R.string.control_pause_short))
        }
    }

    /**
     * Runs for local sessions only; matches are narrowed twice, by the prefix string on the
     * scanner and by the manufacturer-data ScanFilter passed to startScan.
     */
    fun startDeviceScan() {
        if (remote) {
            return
        }
        // initialize is called on every start, before the prefix is set and the scan begins.
        BleManufacturerDataScanner.instance.initialize(mContext)
        BleManufacturerDataScanner.instance.filterPrefix = "71001C"
        BleManufacturerDataScanner.instance.startScan(
            mContext, scanListener,
            // 扫描特定制造商ID的设备
            listOf(
                ScanFilter.Builder()
                    .setManufacturerData(0x71, byteArrayOf(0x1C))
                    .build()
            )
        )
    }


    /**
     * The header block appears only when exploreModes holds modes named 探索 and 每日一试; then the
     * first two entries of both lists are dropped, so those modes must sit at the front. Example:
     * exploreModes [探索, 每日一试, A, B] shows the header and lists [A, B]; if either name is missing,
     * the full lists show and the header is hidden.
     */
    fun updateModeLists(
        exploreModes: List<CachitoMode>, todayModes: List<CachitoMode>
    ) {
        val exploreMode = exploreModes.firstOrNull { it.name == "探索" }
        val todayMode = exploreModes.firstOrNull { it.name == "每日一试" }
        val exploreMode1 = todayModes.firstOrNull { it.name == "探索" }
        val todayMode2 = todayModes.firstOrNull { it.name == "每日一试" }
        if (exploreMode != null && todayMode != null) {
            modeAdapter.run {
                cachitoModes = todayModes.drop(2).toMutableList()
                submitList(exploreModes.drop(2))
            }
            with(binding) {
                cachitoModeHeader.root.isVisible = true
                // Returns before the Glide loads and the click wiring once the activity is
                // finishing, after the header has already been made visible.
                if (requireActivity().isFinishing) return
                // A null pic is passed to Glide as an empty string.
                Glide.with(this@ControlTouHuanFragment).load(exploreMode.pic ?: "").into(cachitoModeHeader.ivTansuoBg)
                Glide.with(this@ControlTouHuanFragment).load(todayMode.pic ?: "").into(cachitoModeHeader.ivMeiriBg)
                cachitoModeHeader.ivCollectMeiri
                    .setOnDebouncedClick(ControlTouHuanClickHandler(todayMode, this@ControlTouHuanFragment, 1))
                cachitoModeHeader.layoutTansuo
                    .setOnDebouncedClick(ControlTouHuanClickHandler(this@ControlTouHuanFragment, exploreMode, 2))
                cachitoModeHeader.layoutMeiri
                    .setOnDebouncedClick(ControlTouHuanClickHandler(this@ControlTouHuanFragment, todayMode, 3))
            }
        } else {
            modeAdapter.run {
                cachitoModes = todayModes.toMutableList()
                submitList(exploreModes)
            }
            binding.cachitoModeHeader.root.isVisible = false
        }
    }


    /**
     * Without BLE permission it only asks the host activity (when that is a DeviceControlActivity)
     * and returns, so the user has to start discovery again after granting.
     */
    fun startDiscoveryMode() {
        if (!mContext.isGrantedBlePermissions) {
            (mContext as? DeviceControlActivity)?.requestBlePermission()
            return
        }
        // Everything on this screen is stopped before the discovery screen opens; that screen
        // receives deviceId as an extra.
        stopAllModes()

        val intent = Intent(mContext, DiscoveryModeActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        mContext.startActivity(intent)
    }

    /**
     * Sends the stop command through stopBroadcast, then clears every selection and puts the seek
     * bar back at 0.
     */
    fun stopAllModes() {
        // 停止波浪效果
        stopBroadcast()
        // 重置模式
        resetDiyModes()
        refreshModeLists()
        resetHfSxSwitch()
        resetSxSeekBar()
        resetHeaderTabs()
    }

    /**
     * The stop broadcast is sent only for local sessions, while scanning is stopped and the
     * advertiser is shut down with remoteCode in both cases.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppForegroundMonitor.removeOnLongBackgroundReturn(foregroundListener)
        accelerometerManager.value.release()
        if (!remote) {
            stopBroadcast()
        }
        BleManufacturerDataScanner.instance.stopScan(scanListener)
        BleAdvertiserHelper.shutdown(remoteCode)
    }

    fun resetDiyModes() {
        binding.garviVio1.isSelected = false
        binding.garviVio2.isSelected = false
        binding.garviVio3.isSelected = false
    }

    /**
     * Event 300 stops output. Event 100, which TouHuanFavoriteResponse posts after a favorite
     * succeeds, re-subscribes to diyModes so that the new observer receives the current DIY list
     * from LiveData.
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            // 处理消息事件
            when (event.eventId) {
                300 -> { //停止所有
                    stopBroadcast()
                }
                100 -> { //diy列表刷新
                    viewModel.diyModes.removeObservers(this)
                    viewModel.diyModes.observe(this, ControlTouHuanCallback(this, 5))//diy模式
                }
            }
        }
    }

    /**
     * Resets the play views and sends the device stop command; it leaves the mode lists, DIY
     * buttons and seek bar alone, and stopAllModes adds those resets.
     */
    fun stopBroadcast() {

        resetPlayViews()
        BleAdvertiserHelper.startBroadcast(getSxStopCommand(deviceId))
    }

    companion object
}

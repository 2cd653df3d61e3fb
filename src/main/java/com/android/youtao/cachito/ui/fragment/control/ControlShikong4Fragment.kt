/*
 * Drives a device control screen whose user input becomes command strings broadcast through
 * BleAdvertiserHelper. The inputs are six pulse-type tabs mirrored by an image banner, suction and
 * insertion seek bars, a preset mode list, two header cards per side and up to three DIY buttons.
 * Play state lives both in view selection (play icons, DIY buttons, switches, seek bars) and in
 * boolean fields. Before a new source starts, the handlers call the reset helpers so only one
 * source plays at a time. A manufacturer-data scan feeds battery level and insertion detection
 * back into the views, and a device with one exact name triggers a version request and an OTA
 * connection dialog. initView must run first, because it copies deviceId, isRemote and remoteCode
 * from the shared view model; scanning waits for the permission observer, and onDestroy stops the
 * scan, advertiser, OTA helper and listeners.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.DialogOtaUpgradeProgressBinding
import com.android.youtao.cachito.databinding.FragmentControlShikong4Binding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.hexToDecimal
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ext.sk4PulseType
import com.android.youtao.cachito.ext.startPost
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.helper.ABOtaHelper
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
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.orhanobut.logger.Logger
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.xfans.lib.voicewaveview.WaveMode

/**
 * SKH4D控制Fragment
 */
class ControlShikong4Fragment : BaseViewBindingFragment<FragmentControlShikong4Binding>() {

    /** Runs [block] on the current binding. */
    private inline fun <reified B : FragmentControlShikong4Binding> binding(block: B.() -> Unit) = (binding as B).block()

    /**
     * These keep their defaults until initView copies them from the view model. deviceId goes into
     * getSx/getPjCommandByProgress, the advertiser options, the favourite request, the DIY dialog
     * and the discovery intent. isRemote gates scanning, several views and the stop in onDestroy.
     */
    var deviceId = 0
    var isRemote = false
    var remoteCode = ""

    /**
     * This is read only in the scan listener's short-data callback. While it is false, the
     * insertion-detection branch, with its tab switch and dialog, is skipped.
     */
    var insertDetectEnabled = false   // 是否开启插入检测

    /**
     * The view model is obtained with activityViewModels, so device identity, mode lists,
     * permission state and the stop signal are shared with the host activity.
     */
    val viewModel by activityViewModels<DeviceControlViewModel>()
    /**
     * The adapter is lazy, so bindModeLists and initListener work on the same instance whichever
     * of them runs first.
     */
    val modeListAdapter by lazy { DeviceModeListAdapter() }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // These copies must be made before the views and observers below read isRemote.
        deviceId = viewModel.deviceId
        isRemote = viewModel.isRemote
        remoteCode = viewModel.remoteCode

        // Remote sessions hide the DIY, pairing, battery and suction-switch areas. rtdHfContent
        // uses the inverted test but gets the same result: it is visible only when the session is
        // not remote.
        binding<FragmentControlShikong4Binding> {
            //分散控制相关
            layoutDiy.visibility = if (isRemote) View.GONE else View.VISIBLE // 自定义
            layoutRemote.visibility = if (isRemote) View.GONE else View.VISIBLE // 普通遥控
            flDianLiang.visibility = if (isRemote) View.GONE else View.VISIBLE  //分散控制的电量
            sxHfContent.visibility = if (isRemote) View.GONE else View.VISIBLE //分散吸允
            rtdHfContent.visibility = if (!isRemote) View.VISIBLE else View.GONE

            // Both header tabs share one pair of cards; tab1 stands for suction and tab2 for
            // insertion throughout bindModeLists and the reset helpers.
            cachitoModeHeader.tab1.text = getString(R.string.control_tab_suction) // 吸允
            cachitoModeHeader.tab2.text = getString(R.string.control_tab_insertion) // 插入
            //ai特工
            layoutAi.gone()
            //cachito 分散控制的预设模式
            selectModeList.layoutManager = LinearLayoutManager(mContext)
            // The spacing passed to the decoration is the value DensityUtil.px2dip returns for 20.
            selectModeList.addItemDecoration(
                SpacesItemDecoration(
                    DensityUtil.px2dip(
                        mContext,
                        20f
                    )
                )
            )
            selectModeList.adapter = modeListAdapter

            // Banner pages are drawable resource ids. onPageSelected feeds setCurrentTab, so
            // swiping the banner changes the pulse tab the same way tapping a tab does.
            banner.setAdapter(object :
                BannerImageAdapter<Int>(emptyList()) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: Int,
                    position: Int,
                    size: Int
                ) {
                    holder.imageView.setImageResource(data)
                }
            }).addBannerLifecycleObserver(this@ControlShikong4Fragment)
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        setCurrentTab(position)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })

            // The six images follow the same order as the tab views and as pulse types 52 to 57 in
            // setCurrentTab. Page i, tab i and type 52 + i therefore name the same mode, and
            // reordering one list breaks the mapping.
            banner.setDatas(
                listOf(
                    R.mipmap.img_sk4d_small_pulse,
                    R.mipmap.img_sk4d_vibr,
                    R.mipmap.img_sk4d_pat,
                    R.mipmap.img_sk4d_pull,
                    R.mipmap.img_sk4d_creep,
                    R.mipmap.img_sk4d_big_pulse
                )
            )
            banner.setCurrentItem(currentTab)

            //Tab
            for (i in 0 until layoutTab.childCount) {
                val tab = layoutTab.getChildAt(i)
                tab.setOnClickListener {
                    setCurrentTab(i)
                    banner.setCurrentItem(i)
                }
            }

            //初始化选中
            layoutTab.post {
                val tab = layoutTab.getChildAt(0)
                tab.pivotX = tab.width / 2f
                tab.pivotY = tab.height.toFloat()
                tab.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start()
                ControlShikong4Task(this@ControlShikong4Fragment, 0).run()
            }

            //非遥控器，启动长时间后台返回监听
            if (!isRemote) {
                AppForegroundMonitor.addOnLongBackgroundReturn(backgroundReturnListener)
            }

            // Any emission of the DIY list collapses the expanded DIY buttons back to the single
            // entry button, so no old labels stay on screen.
            viewModel.diyModes.observe(this@ControlShikong4Fragment) {
                groupDiyModes.gone()
                groupDiyButton.visibility = View.VISIBLE
            }

            // The pair's first value goes to bindModeLists as the scene list and the second as the
            // layer list. A null value is ignored.
            viewModel.modesByNet.observe(this@ControlShikong4Fragment) { ret ->
                if (ret != null) {
                    bindModeLists(ret.first, ret.second)
                }
            }

            // Advertiser setup and scanning wait for permission. Each true emission calls
            // initialize and startBleScan again.
            viewModel.isHasBlePermission.observe(this@ControlShikong4Fragment) { hasPermission ->
                if (hasPermission == true) {
                    BleAdvertiserHelper.initialize(mContext, BleDeviceOptions(isRemote, remoteCode, deviceId))
                    startBleScan()
                }
            }

            // The activity can stop all output through the view model without holding a reference
            // to this fragment.
            viewModel.isStopDeviceControl.observe(this@ControlShikong4Fragment) { isStop ->
                if (isStop == true) {
                    stopAllControl()
                }
            }
        }
    }


    override fun initListener() {
        binding<FragmentControlShikong4Binding> {
            //遥控配对
            layoutRemote.setOnDebouncedClick {
                // openDiscoveryMode handles the permission check and resets all output before
                // leaving the screen.
                openDiscoveryMode()
            }
            //播放模式
            layoutDiy.setOnDebouncedClick {
                // With no DIY modes, a tap opens the add dialog. Otherwise it toggles between the
                // collapsed entry button and up to three mode buttons.
                val diyModes = viewModel.diyModes.value.orEmpty()
                if (diyModes.isEmpty()) {
                    //去添加预设
                    DeviceGarviVioXtfxAddBottomDialog.multiDiyList = diyModes.toMutableList()
                    DeviceGarviVioXtfxAddBottomDialog().apply {
                        deviceId = this@ControlShikong4Fragment.deviceId
                        listener = object : DeviceGarviVioXtfxAddBottomDialog.Listener {

                            override fun onSaved() {
                                MessageEvent(100).sendEventMsg()
                            }
                        }
                    }.show(requireActivity())


                } else {
                    if (groupDiyModes.visibility != View.VISIBLE) {
                        groupDiyModes.visibility = View.VISIBLE
                        groupDiyButton.gone()
                        garviVio1.gone()
                        garviVio2.gone()
                        garviVio3.gone()
                        // Each visible button captures its own DiyItem and index, and items after
                        // index 2 get no button. Example: a list of two shows only garviVio1 and
                        // garviVio2; garviVio3 stays hidden.
                        diyModes.forEachIndexed { index, diyItem ->
                            if (index == 0) {
                                garviVio1.visibility = View.VISIBLE
                                garviVio1.text = diyItem.love_name
                                garviVio1.setOnDebouncedClick {
                                    onGarviVioSelected(0, diyItem)
                                }
                            }
                            if (index == 1) {
                                garviVio2.visibility = View.VISIBLE
                                garviVio2.text = diyItem.love_name
                                garviVio2.setOnDebouncedClick {
                                    onGarviVioSelected(1, diyItem)
                                }
                            }
                            if (index == 2) {
                                garviVio3.visibility = View.VISIBLE
                                garviVio3.text = diyItem.love_name
                                garviVio3.setOnDebouncedClick {
                                    onGarviVioSelected(2, diyItem)
                                }
                            }
                        }
                    } else {
                        // A second tap collapses the list again without touching DIY selection or
                        // playback.
                        groupDiyModes.gone()
                        groupDiyButton.visibility = View.VISIBLE
                    }
                }
            }

            //添加自定义模式
            diyToAdd.setOnDebouncedClick {
                //去添加预设
                DeviceGarviVioXtfxAddBottomDialog.multiDiyList =
                    viewModel.diyModes.value.orEmpty().toMutableList()
                DeviceGarviVioXtfxAddBottomDialog().apply {
                    deviceId = this@ControlShikong4Fragment.deviceId
                    listener = object : DeviceGarviVioXtfxAddBottomDialog.Listener {
                        override fun onSaved() {
                            MessageEvent(100).sendEventMsg()
                        }
                    }
                }.show(requireActivity())
            }
            //AI疗愈
            layoutAi.setOnDebouncedClick {
                // initView hides the AI entry. If it is shown, it opens the picker with no
                // selection and a listener that does nothing.
                DeviceAiAgentPickerBottomDialog().apply {
                    selected = null
                    listener = { _, _ -> }
                }.show(requireActivity())
            }

            // The stop button sends stopAllCommand after clearing the preview. Seek bars, switches
            // and DIY buttons keep their state here.
            layoutStop.setOnDebouncedClick { stopAllControl() }
            //模式选择
            modeListAdapter.setOnDebouncedItemClick { adapter, _, position ->
                adapter.getItem(position)?.let { showNewMode(it) }
            }
            modeListAdapter.setOnItemClickListener(
                BaseQuickAdapter.OnItemClickListener<CachitoMode> { adapter, _, position ->
                    adapter.getItem(position)?.let { showNewMode(it) }
                })
            modeListAdapter.setOnItemLongClickListener(ModeAdapterListener(this@ControlShikong4Fragment))
            // The play icon inside a row clears the DIY buttons before showing the mode, so a DIY
            // button and a row cannot both look active.
            modeListAdapter.addOnItemChildClickListener(R.id.paojiBofangIv) { adapter, _, position ->
                val mode = adapter.getItem(position) ?: return@addOnItemChildClickListener
                resetGarviVioSelection()
                showNewMode(mode)
            }
            //吸允关闭或者停止的情况
            sbSx.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: CustomSeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Progress is cached on each change, and the command is sent only on release.
                    // Values 0 and 1 show the pause label instead of a number.
                    suctionProgress = progress
                    sbSx.setThumbText(suctionProgress.toString())
                    if (suctionProgress < 2) {
                        sbSx.setThumbText(getString(R.string.control_pause_short))
                    }
                }

                override fun onStartTrackingTouch(seekBar: CustomSeekBar) = Unit

                // Release first clears every other suction source: the DIY buttons, the suction
                // switch, the header flags, the list selection and the left play icon. It then
                // sends one broadcast. Example: a release at 1 sends stopShortCommand; a release
                // at 40 sends getSxCommandByProgress(deviceId, 40).
                override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                    resetGarviVioSelection()
                    resetSxSwitch()
                    resetSuctionPlayState()
                    stopSxPlayback()
                    layoutStop.isSelected = false
                    if (suctionProgress < 2) {
                        // 手动拖动吸允停止
                        BleAdvertiserHelper.startBroadcast(stopShortCommand, false, true)
                    } else {
                        BleAdvertiserHelper.startBroadcast(
                            getSxCommandByProgress(deviceId, suctionProgress),
                            false,
                            true
                        )
                    }
                }
            })

            //插入的拖动
            sbPj.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: CustomSeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // The same caching and pause label apply on the insertion side.
                    insertionProgress = progress
                    sbPj.setThumbText(progress.toString())
                    if (insertionProgress < 2) {
                        sbPj.setThumbText(getString(R.string.control_pause_short))
                    }
                }

                override fun onStartTrackingTouch(seekBar: CustomSeekBar) = Unit

                // Release mirrors the suction bar for the insertion side but always sends a
                // Command built from getPjCommandByProgress. A release below 2 is clamped to
                // progress 0: a release at 1 builds the command for 0, while the Command still
                // gets 1 as its third argument, with 1000 as its second.
                override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                    resetGarviVioSelection()
                    stopPjPlayback()
                    resetInsertionPlayState()
                    resetRtdSwitch()
                    layoutStop.isSelected = false

                    val pjProgress = if (insertionProgress < 2) 0 else insertionProgress
                    BleAdvertiserHelper.startBroadcast(
                        Command(
                            getPjCommandByProgress(deviceId, pjProgress),
                            1000,
                            insertionProgress
                        ), true, true
                    )
                }
            })

            // As SwitchCheckListener, written for these switches: on, the tilt drives the level.
            swHfSx.setOnCheckedChangeListener(SwitchCheckListener(this@ControlShikong4Fragment, 0))
            swHfRtd.setOnCheckedChangeListener(SwitchCheckListener(this@ControlShikong4Fragment, 1))
        }
    }

    companion object

    /**
     * These are the header card flags: Left belongs to layoutTansuo and Right to layoutMeiri, each
     * split into suction (tab1) and insertion (tab2). The two icons show whichever flag the click
     * handler last wrote.
     */
    var suctionRightPlaying = false
    /** Whether the header of each side was playing when the other tab was shown (ModeTabClickListener). */
    var suctionAllPlaying = false
    var insertionAllPlaying = false
    var suctionLeftPlaying = false
    var insertionLeftPlaying = false
    var insertionRightPlaying = false

    /**
     * This is only ever reset to false, in resetPlayState.
     */
    var voicePlaying = false // 是否播放声音

    /**
     * The binding and customDialog are created together in startOtaConnection and cleared together
     * in dismissOtaDialog. updateOtaProgress writes into the binding only while it is non-null.
     */
    var otaProgressBinding: DialogOtaUpgradeProgressBinding? = null
    var customDialog: CustomDialog? = null
    /**
     * This holds the most recent insertion-detected dialog shown by the scan listener.
     */
    var messageDialog: MessageDialog? = null

    /**
     * The request posts deviceId, userId and modeId on the IO dispatcher. The callback switches
     * back to Main before touching views and then marks the favourite icon selected.
     * loadModeImages clears the icon on the next header tab change.
     */
    fun addFavoriteMode(modeId: Int) {
        val params = mutableMapOf<String, Any>()
        params["deviceId"] = deviceId
        params["userId"] = userAccount
        params["modeId"] = modeId
        lifecycleScope.launch(Dispatchers.IO) {
            params.startPost("/user/addLoveBaseCommands") { _: Any? ->
                lifecycleScope.launch(Dispatchers.Main) {
                    binding<FragmentControlShikong4Binding> {
                        cachitoModeHeader.ivCollectMeiri.isSelected = true
                    }
                }
            }
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentControlShikong4Binding = FragmentControlShikong4Binding.inflate(inflater, container, false)

    /**
     * Without BLE permission, this asks the host activity, and only when that activity is a
     * DeviceControlActivity, then returns; the user must tap again after granting. With
     * permission, it stops and resets all output before starting discovery, so nothing keeps
     * broadcasting meanwhile.
     */
    fun openDiscoveryMode() { //添加遥控器
        if (!mContext.isGrantedBlePermissions) {
            (mContext as? DeviceControlActivity)?.requestBlePermission()
            return
        }
        resetAllControls()
        val intent = Intent(mContext, DiscoveryModeActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        mContext.startActivity(intent)
    }

    fun setCurrentTab(index: Int, fromDiy: Boolean = false) {
        // Re-selecting the current tab does nothing, including the echo from banner.setCurrentItem
        // below.
        if (currentTab == index) return
        Logger.d("setCurrentTab: $index")

        // 被选中的放大
        binding<FragmentControlShikong4Binding> {
            // 执行缩放动画
            val selectedView = layoutTab.getChildAt(index)
            // The pivot at the bottom centre makes the 1.2 scale grow upward and evenly to both
            // sides.
            selectedView.pivotX = selectedView.width / 2f  // 设置中心点为水平中心
            selectedView.pivotY = selectedView.height.toFloat()  // 设置中心点为底部
            selectedView.animate()
                .scaleX(1.2f) // X轴放大20%
                .scaleY(1.2f) // Y轴放大20%
                .setDuration(300)
                .start()
            // 重置前一个tab
            if (currentTab >= 0) {
                val previousView = layoutTab.getChildAt(currentTab)
                if (previousView != null) {
                    previousView.pivotX = previousView.width / 2f
                    previousView.pivotY = previousView.height.toFloat()
                    previousView.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(300)
                        .start()
                }
            }


            // currentTab is assigned before banner.setCurrentItem, so a page-selected callback
            // from the banner re-enters with an equal index and returns at the top.
            currentTab = index
            banner.setCurrentItem(currentTab)

            // 创建目标约束集
            val tabId = when (index) {
                0 -> tab1.id
                1 -> tab2.id
                2 -> tab3.id
                3 -> tab4.id
                4 -> tab5.id
                5 -> tab6.id
                else -> tab1.id
            }
            // Cloning copies the current constraints of layoutTab, so only the indicator's start
            // and end move. Calling beginDelayedTransition before applyTo animates the move.
            val constraintSet = ConstraintSet().apply {
                clone(layoutTab)
                // 设置 tabIndicator 的 start 连接到选中的tab
                connect(tabIndicator.id, ConstraintSet.START, tabId, ConstraintSet.START)
                // 设置 tabIndicator 的 end 连接到选中的tab
                connect(tabIndicator.id, ConstraintSet.END, tabId, ConstraintSet.END)
            }

            // 应用动画（可选）
            TransitionManager.beginDelayedTransition(layoutTab, null)
            // 应用新约束
            constraintSet.applyTo(layoutTab)
            //当前的为模式
            sk4PulseType = when (currentTab) {
                1 -> 53
                2 -> 54
                3 -> 55
                4 -> 56
                5 -> 57
                else -> {
                    52
                }
            }

            // A tab change driven from DIY also announces the new type's name in a toast.
            if (fromDiy) {
                Toaster.show(pulseTypeNames[sk4PulseType] ?: getString(R.string.control_mode_small_pulse))
            }
            // The insertion label names the active type and falls back to the small-pulse text if
            // the key is missing.
            tvPj.text = getString(
                R.string.fmt_base_intensity,
                pulseTypeNames[sk4PulseType] ?: getString(R.string.control_mode_small_pulse)
            )
            // Both bars are zeroed on every real tab change, because a level chosen under one
            // pulse type is not carried over.
            resetSxSeekBar()
            resetPjSeekBar()
            //播放中切换tab，要停止
            if (tabInitialized) {
                stopAllControl()
                resetGarviVioSelection()
                resetSuctionPlayState()
                resetInsertionPlayState()
                resetSxSwitch()
                resetRtdSwitch()
                clearAllPlayback()
            } else {
                tabInitialized = true
            }
        }
    }


    /**
     * This fills the preview panel for one mode and binds its play button. The waveform gets one
     * bar per qds entry, converted to Int. mode.click sets only the initial play icon and starts
     * no broadcast.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showNewMode(mode: CachitoMode) {
        binding<FragmentControlShikong4Binding> {
            xfView.visibility = View.VISIBLE
            ivPlayRight.visibility = View.VISIBLE
            modeNameTv1.text = mode.name
            Glide.with(this@ControlShikong4Fragment).load(mode.pic).into(newModeIv1)
            voiceWaveView.bodyWaveList.clear()
            voiceWaveView.setWaveMode(WaveMode.LEFT_RIGHT)
            voiceWaveView.lineSpace = 3f  // 设置小点（小条）左右间隔
            voiceWaveView.duration = 200L  // 设置小点（小条）绘画速度
            voiceWaveView.lineWidth = 8f
            mode.qds?.forEach {
                voiceWaveView.addBody(it.toInt())
            }
            if (mode.click) {
                ivPlayRight.isSelected = true
                updateVoiceWave()
            } else {
                ivPlayRight.isSelected = false
                updateVoiceWave()
            }


            // The click lambda captures this mode, and each showNewMode call replaces it. Tab 0
            // routes to the mode's suction commands and any other tab to its insertion commands. A
            // selected icon means playing, so a tap stops with that side's stop command; otherwise
            // it starts the loop.
            ivPlayRight.setOnDebouncedClick {
                if (currentTab == 0) {
                    if (ivPlayRight.isSelected) {
                        BleAdvertiserHelper.stopLoopBroadcast(false, stopShortCommand)
                    } else {
                        BleAdvertiserHelper.startLoopBroadcast(mode.excuteSxCommands.orEmpty(), false)
                    }
                    // Starting or stopping a mode zeroes the suction bar so the bar never shows a
                    // level that is not being sent.
                    resetSxSeekBar()
                    resetGarviVioSelection()
                    ivPlayRight.isSelected = !ivPlayRight.isSelected
                    updateVoiceWave()
                } else {
                    if (ivPlayRight.isSelected) {
                        BleAdvertiserHelper.stopLoopBroadcast(true, sk4PjCommandByProgress(0))
                        ivPlayLeft.isSelected = false
                    } else {
                        // The insertion bar is zeroed only when a mode starts; stopping leaves it
                        // as it was.
                        BleAdvertiserHelper.startLoopBroadcast(mode.excutePjCommands.orEmpty(), true)
                        resetPjSeekBar()
                    }
                    resetGarviVioSelection()
                    ivPlayRight.isSelected = !ivPlayRight.isSelected
                    updateVoiceWave()
                }

            }
        }
    }

    /**
     * This clears the preview and play icons before sending stopAllCommand. It does not clear the
     * seek bars, switches or DIY buttons; resetAllControls adds those.
     */
    fun stopAllControl() {
        resetPlayState()
        BleAdvertiserHelper.stopAllControl(stopAllCommand) // 停止-停全部
    }

    /**
     * This toggles the tapped button and clears the other two, so at most one is selected. A
     * second tap on the same button turns it off, and the call ends in stopAllControl.
     */
    fun onGarviVioSelected(index: Int, mode: DiyItem) {
        binding<FragmentControlShikong4Binding> {
            when (index) {
                0 -> {
                    garviVio1.isSelected = !garviVio1.isSelected
                    garviVio2.isSelected = false
                    garviVio3.isSelected = false
                }

                1 -> {
                    garviVio1.isSelected = false
                    garviVio2.isSelected = !garviVio2.isSelected
                    garviVio3.isSelected = false
                }

                2 -> {
                    garviVio1.isSelected = false
                    garviVio2.isSelected = false
                    garviVio3.isSelected = !garviVio3.isSelected
                }
            }
            //避免播放冲突
            resetSuctionPlayState()
            resetInsertionPlayState()
            resetSxSwitch()
            resetRtdSwitch()
            clearAllPlayback()
            resetPlayState()
            layoutStop.isSelected = false

            //预播放模式
            if (garviVio1.isSelected || garviVio2.isSelected || garviVio3.isSelected) {
                val suctionCommands = mode.excuteSxCommands
                val insertionCommands = mode.excutePjCommands
                // A side with no commands gets that side's stop command, so anything still looping
                // on it ends.
                if (suctionCommands.isEmpty()) {
                    // 停止-再发一次
                    BleAdvertiserHelper.stopLoopBroadcast(false, stopShortCommand)
                } else {
                    BleAdvertiserHelper.startLoopBroadcast(suctionCommands, false) // 自定义模式
                }
                if (insertionCommands.isEmpty()) {
                    // 停止-再发一次
                    BleAdvertiserHelper.stopLoopBroadcast(
                        true,
                        sk4PjCommandByProgress(0)
                    )
                } else {
                    // Insertion commands with progress above 0 get their command string rebuilt by
                    // sk4PjCommandByProgress; entries at 0 are kept as stored. Example: progresses
                    // [0, 30] send the first as stored and the second rebuilt for 30. If no entry
                    // is above 0, the stored list is sent unchanged.
                    var needChange = false
                    insertionCommands.forEach {
                        if (it.progress > 0) {
                            needChange = true
                        }
                    }
                    if (needChange) {
                        val newCmds = mutableListOf<Command>()
                        insertionCommands.forEach {
                            if (it.progress > 0) {
                                newCmds.add(
                                    it.copy(
                                        command = sk4PjCommandByProgress(it.progress)
                                    )
                                )
                            } else {
                                newCmds.add(it)
                            }
                        }
                        BleAdvertiserHelper.startLoopBroadcast(newCmds, true) // 自定义模式
                    } else {
                        BleAdvertiserHelper.startLoopBroadcast(insertionCommands, true)
                    }

                }
            } else {
                stopAllControl()
            }
        }
    }

    /**
     * These are the last values from the seek bar callbacks; 0 and 1 mean paused.
     */
    var suctionProgress = 0   // 吸允-进度
    var insertionProgress = 0  // 插入-进度

    /**
     * This is the suction side: it clears the list's suction selection and the left play icon,
     * then refreshes the waveform. It sends nothing to the device.
     */
    fun stopSxPlayback() {
        modeListAdapter.clearSxSelection()
        binding<FragmentControlShikong4Binding> {
            ivPlayLeft.isSelected = false
        }
        updateVoiceWave()
        binding<FragmentControlShikong4Binding> {
            layoutStop.isSelected = false
        }
    }

    /**
     * This clears the flags of both header cards. It clears the icons only while the suction tab
     * is selected, because both header tabs share the same two icons.
     */
    fun resetSuctionPlayState() {
        suctionLeftPlaying = false
        suctionRightPlaying = false
        binding<FragmentControlShikong4Binding> {
            if (cachitoModeHeader.tab1.isSelected) {
                cachitoModeHeader.ivPlayTansuo.isSelected = false
                cachitoModeHeader.ivPlayMeiri.isSelected = false
            }
        }
    }

    /**
     * This is true only while resetSxSwitch or resetRtdSwitch writes isChecked. It brackets the
     * programmatic uncheck so the switch listener can tell it apart from a user toggle.
     */
    var suppressSwitchListener = false

    fun resetSxSwitch() {
        suppressSwitchListener = true
        binding<FragmentControlShikong4Binding> {
            swHfSx.isChecked = false
        }
        suppressSwitchListener = false
    }

    fun resetRtdSwitch() {
        suppressSwitchListener = true
        binding<FragmentControlShikong4Binding> {
            swHfRtd.isChecked = false
        }
        suppressSwitchListener = false
    }

    /**
     * This clears selection and play icons on both sides, then refreshes the waveform. No command
     * is sent.
     */
    fun clearAllPlayback() {
        modeListAdapter.clearSxSelection()
        modeListAdapter.clearPjSelection()
        binding<FragmentControlShikong4Binding> {
            ivPlayLeft.isSelected = false
            ivPlayRight.isSelected = false
        }
        updateVoiceWave()
    }

    /**
     * This is the insertion counterpart of resetSuctionPlayState. The shared icons are cleared
     * only while tab2 is selected.
     */
    fun resetInsertionPlayState() {
        insertionLeftPlaying = false
        insertionRightPlaying = false
        binding<FragmentControlShikong4Binding> {
            if (cachitoModeHeader.tab2.isSelected) {
                cachitoModeHeader.ivPlayTansuo.isSelected = false
                cachitoModeHeader.ivPlayMeiri.isSelected = false
            }
        }

    }

    /**
     * This is the insertion counterpart of stopSxPlayback: it clears the list's insertion
     * selection and the right play icon. No command is sent.
     */
    fun stopPjPlayback() {
        modeListAdapter.clearPjSelection()
        binding<FragmentControlShikong4Binding> {
            ivPlayRight.isSelected = false
        }
        updateVoiceWave()
        binding<FragmentControlShikong4Binding> {
            layoutStop.isSelected = false
        }
    }

    /**
     * This zeroes the bar, writes the pause label directly and unselects the stop button.
     */
    fun resetSxSeekBar() {
        binding<FragmentControlShikong4Binding> {
            sbSx.progress = 0
            sbSx.setThumbText(getString(R.string.control_pause_short))
            layoutStop.isSelected = false
        }
    }

    fun resetPjSeekBar() {
        binding<FragmentControlShikong4Binding> {
            sbPj.progress = 0
            sbPj.setThumbText(getString(R.string.control_pause_short))
            layoutStop.isSelected = false
        }
    }

    /**
     * These fixed strings are sent as they are. This class uses stopShortCommand as the suction
     * side's stop, and only stopAllControl uses stopAllCommand.
     */
    val stopShortCommand = "710017**-0100-####-0100-6400000002"
    val stopAllCommand = "710017**-0F00-####-0100-6400000002"

    /**
     * Both flags guard the named-device branch of the scan listener. onOtaFailed clears
     * connectionPending; hj002Detected is not cleared by the methods here.
     */
    var hj002Detected = false
    var connectionPending = false

    /**
     * The map is built on first use because getString needs an attached context. Its keys are the
     * pulse types 52 to 57 that setCurrentTab sets and that insertion detection checks.
     */
    val pulseTypeNames by lazy {
        mapOf(
            52 to getString(R.string.control_mode_small_pulse),
            53 to getString(R.string.control_mode_vibration),
            54 to getString(R.string.control_mode_tap),
            55 to getString(R.string.control_mode_traction),
            56 to getString(R.string.control_mode_creep),
            57 to getString(R.string.control_mode_big_pulse)
        )
    }

    // 处理后续OTA连接
    fun startOtaConnection(device: BluetoothDevice) {
        // This shows a non-cancelable progress dialog, creates one helper with its event listener
        // if none exists, and connects. An exception during this setup goes to onOtaFailed, which
        // also restarts scanning.
        try {
            otaProgressBinding = DialogOtaUpgradeProgressBinding.inflate(
                LayoutInflater.from(mContext)
            )
            //显示对话框
            customDialog = CustomDialog.show(object :
                OnBindView<CustomDialog>(otaProgressBinding?.root) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                }
            }).setDialogImplMode(DialogX.IMPL_MODE.VIEW)
                .setCancelable(false)
            //连接ota设备
            if (otaHelper == null) {
                otaHelper = ABOtaHelper(mContext).apply {
                    setListener(Hj002OtaEventListener(this@ControlShikong4Fragment))
                }
            }
            lifecycleScope.launch {
                // If the helper already holds a connection, it disconnects and waits 500 ms before
                // connecting to the new device.
                if (otaHelper?.abOta != null) {
                    otaHelper?.disconnect()
                    delay(500)
                }
                otaHelper?.connect(device)
            }
        } catch (e: Exception) {
            Logger.e("启动OTA连接异常: ${e.message}")
            onOtaFailed(getString(R.string.common_failed))
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateOtaProgress(status: String?, progress: Int) {
        try {
            // A null status keeps the current status text. The progress goes to the bar and to a
            // percentage label: for example 42 shows "42%". After dismissOtaDialog the binding is
            // null, so the call does nothing.
            otaProgressBinding?.let {
                status?.let { str ->
                    it.tvOtaStatus.text = str
                }
                val value = progress
                it.pbOtaProgress.progress = value
                it.tvOtaProgress.text = "$value%"
            }
        } catch (e: Exception) {
            Logger.e("更新OTA进度对话框失败: ${e.message}")
        }
    }

    fun dismissOtaDialog() {
        try {
            customDialog?.dismiss()
        } catch (e: Exception) {
            Logger.e("关闭OTA进度对话框失败: ${e.message}")
        }
        // The references are cleared even when dismiss throws, so later progress updates become
        // no-ops and the next startOtaConnection builds a fresh dialog.
        customDialog = null
        otaProgressBinding = null
    }

    /**
     * The helper is created on the first startOtaConnection and reused afterwards. onDestroy
     * disconnects it, detaches its listener and clears its handler.
     */
    var otaHelper: ABOtaHelper? = null  //OTA设备升级

    fun onOtaFailed(message: String) {
        // After the message, this closes the dialog, disconnects, clears connectionPending and
        // restarts scanning if permitted. hj002Detected stays set.
        Toaster.show(message)
        dismissOtaDialog()
        otaHelper?.disconnect()
        connectionPending = false
        restartScanIfPermitted()
    }

    var pendingText = ""
    var pendingValue = -1

    /** Firmware version the HJ-002 reported (Hj002OtaEventListener); -1 until one arrives. */
    var selectedIndex = -1
    var checkDialog: MessageDialog? = null
    var mInsertTapOrForceEnabled = false
    var isShowingConnectingDialog = false

    /** Confirms the upgrade; OK checks the battery and downloads pendingText (OtaDialogButtonListener). */
    fun startOtaUpgrade() {
        // The dialog is kept in checkDialog. OtaDialogButtonListener receives 0 for the OK button
        // and 1 for the cancel button.
        checkDialog = MessageDialog.show(
            getString(R.string.ota_list_firmware_upgrade),
            getString(R.string.ota_firmware_upgrade_dialog_msg),
            getString(R.string.common_confirm),
            getString(R.string.common_cancel)
        ).setOkButton(OtaDialogButtonListener(this, 0))
            .setCancelButton(OtaDialogButtonListener(this, 1))
    }

    fun bindModeLists(sceneList: List<CachitoMode>, layerList: List<CachitoMode>) {
        // This looks up two named entries in each list. The header is hidden only when both lists
        // lack at least one of the names. If just one list has both, the other side's cards get
        // null modes: they load an empty image and loop empty command lists.
        val caveScene = sceneList.firstOrNull { it.name == "探索" }
        val dailyScene = sceneList.firstOrNull { it.name == "每日一试" }
        val caveLayer = layerList.firstOrNull { it.name == "探索" }
        val dailyLayer = layerList.firstOrNull { it.name == "每日一试" }

        if ((caveScene == null || dailyScene == null) && (caveLayer == null || dailyLayer == null)) {
            // In the fallback, the full layer list goes to cachitoModes and the full scene list is
            // submitted as the visible items.
            modeListAdapter.cachitoModes = layerList
            modeListAdapter.submitList(sceneList)
            binding<FragmentControlShikong4Binding> {
                cachitoModeHeader.root.visibility = View.GONE
            }
            return
        }

        // The header shows the named entries, and drop(2) removes the first two entries of each
        // list before the adapter gets them. Example: a scene list of 5 leaves 3 rows.
        modeListAdapter.cachitoModes = layerList.drop(2)
        modeListAdapter.submitList(sceneList.drop(2))

        binding<FragmentControlShikong4Binding> {
            cachitoModeHeader.root.visibility = View.VISIBLE
        }
        //页面已结束则不再绑定
        if (requireActivity().isFinishing) {
            return
        }
        binding<FragmentControlShikong4Binding> {
            // The header opens on the suction tab. The tab listeners below only flip selection and
            // reload images; play flags and icons are not cleared on a header tab switch.
            cachitoModeHeader.tab1.isSelected = true
            cachitoModeHeader.tab2.isSelected = false
            loadModeImages(caveScene, dailyScene, caveLayer, dailyLayer)

            cachitoModeHeader.tab1.setOnDebouncedClick {
                cachitoModeHeader.tab1.isSelected = true
                cachitoModeHeader.tab2.isSelected = false
                loadModeImages(caveScene, dailyScene, caveLayer, dailyLayer)
            }

            cachitoModeHeader.tab2.setOnDebouncedClick {
                cachitoModeHeader.tab2.isSelected = true
                cachitoModeHeader.tab1.isSelected = false
                loadModeImages(caveScene, dailyScene, caveLayer, dailyLayer)
            }

            // This favourites the daily entry of whichever header tab is selected; a missing entry
            // sends id 0.
            cachitoModeHeader.ivCollectMeiri.setOnDebouncedClick {
                //选取默认当前
                if (cachitoModeHeader.tab1.isSelected) {
                    addFavoriteMode(dailyScene?.id ?: 0)
                } else {
                    addFavoriteMode(dailyLayer?.id ?: 0)
                }

            }

            cachitoModeHeader.layoutTansuo.setOnDebouncedClick {
                // The flag is toggled first. When it turns on, stopAllControl and
                // resetSuctionPlayState clear every flag, including this one, so it is set true
                // again before the loop starts. When it turns off, the stop command is the mode's
                // first suction command, or "" if the mode has none.
                val isSuction = cachitoModeHeader.tab1.isSelected
                if (isSuction) {
                    suctionLeftPlaying = !suctionLeftPlaying
                    //播放之前停止在播
                    if (suctionLeftPlaying) {
                        stopAllControl()
                        //吸允停了，播放重置
                        resetSuctionPlayState()
                        resetSxSwitch()
                        suctionLeftPlaying = true
                        BleAdvertiserHelper.startLoopBroadcast(
                            caveScene?.excuteSxCommands.orEmpty(), false
                        )
                    } else {
                        BleAdvertiserHelper.stopLoopBroadcast(
                            false, caveScene?.excuteSxCommands?.firstOrNull()?.command ?: ""
                        )
                    }
                    cachitoModeHeader.ivPlayTansuo.isSelected = suctionLeftPlaying
                } else {
                    //插入播放停止的话，播放状态需要恢复
                    insertionLeftPlaying = !insertionLeftPlaying
                    if (insertionLeftPlaying) {
                        stopAllControl()
                        resetInsertionPlayState()
                        resetRtdSwitch()
                        insertionLeftPlaying = true
                        BleAdvertiserHelper.startLoopBroadcast(
                            caveLayer?.excutePjCommands.orEmpty(), true
                        )
                    } else {
                        BleAdvertiserHelper.stopLoopBroadcast(true, sk4PjCommandByProgress(0))
                    }
                    cachitoModeHeader.ivPlayTansuo.isSelected = insertionLeftPlaying
                }
            }

            // The daily card repeats the card pattern above, using the daily entries and the Right
            // flags.
            cachitoModeHeader.layoutMeiri.setOnDebouncedClick {
                val isSuction = cachitoModeHeader.tab1.isSelected
                if (isSuction) {
                    suctionRightPlaying = !suctionRightPlaying
                    if (suctionRightPlaying) {//播数据
                        stopAllControl()
                        resetSuctionPlayState()
                        resetSxSwitch()
                        suctionRightPlaying = true
                        BleAdvertiserHelper.startLoopBroadcast(
                            dailyScene?.excuteSxCommands.orEmpty(), false
                        )
                    } else { //停播
                        BleAdvertiserHelper.stopLoopBroadcast(
                            false, dailyScene?.excuteSxCommands?.firstOrNull()?.command ?: ""
                        )
                    }
                    cachitoModeHeader.ivPlayMeiri.isSelected = suctionRightPlaying
                } else {
                    insertionRightPlaying = !insertionRightPlaying
                    if (insertionRightPlaying) {
                        stopAllControl()
                        resetInsertionPlayState()
                        resetRtdSwitch()
                        insertionRightPlaying = true
                        BleAdvertiserHelper.startLoopBroadcast(
                            dailyLayer?.excutePjCommands.orEmpty(), true
                        )
                    } else {
                        BleAdvertiserHelper.stopLoopBroadcast(true, sk4PjCommandByProgress(0))
                    }
                    cachitoModeHeader.ivPlayMeiri.isSelected = insertionRightPlaying
                }
            }
        }
    }

    /**
     * This clears the favourite icon, then loads the two background images for the selected header
     * tab. Null entries load an empty path.
     */
    fun loadModeImages(
        caveScene: CachitoMode?,
        dailyScene: CachitoMode?,
        caveLayer: CachitoMode?,
        dailyLayer: CachitoMode?
    ) {
        binding<FragmentControlShikong4Binding> {
            cachitoModeHeader.ivCollectMeiri.isSelected = false
            if (cachitoModeHeader.tab1.isSelected) {
                Glide.with(this@ControlShikong4Fragment).load(caveScene?.pic ?: "")
                    .into(cachitoModeHeader.ivTansuoBg)
                Glide.with(this@ControlShikong4Fragment).load(dailyScene?.pic ?: "")
                    .into(cachitoModeHeader.ivMeiriBg)
                return@binding
            }
            Glide.with(this@ControlShikong4Fragment).load(caveLayer?.pic ?: "")
                .into(cachitoModeHeader.ivTansuoBg)
            Glide.with(this@ControlShikong4Fragment).load(dailyLayer?.pic ?: "")
                .into(cachitoModeHeader.ivMeiriBg)
        }
    }

    /**
     * This is the one place that ties the waveform to the two play icons. Callers set the icons
     * first and then call it.
     */
    fun updateVoiceWave() {
        binding<FragmentControlShikong4Binding> {
            if (ivPlayLeft.isSelected || ivPlayRight.isSelected) {
                voiceWaveView.visibility = View.VISIBLE
                voiceWaveView.start()
            } else {
                voiceWaveView.visibility = View.GONE
                voiceWaveView.stop()
            }
        }
    }


    /**
     * This hides the preview panel and its play button. stop() is called only while the wave is
     * running.
     */
    fun resetPlayState() {
        binding<FragmentControlShikong4Binding> {
            ivPlayLeft.isSelected = false
            ivPlayRight.isSelected = false
            ivPlayRight.visibility = View.GONE
        }
        binding<FragmentControlShikong4Binding> {
            if (voiceWaveView.isStart) voiceWaveView.stop()
            voiceWaveView.visibility = View.GONE
            xfView.visibility = View.GONE
        }
        voicePlaying = false
    }

    /**
     * This is a superset of stopAllControl, used before leaving for discovery and after a long
     * background stay. It also clears the DIY buttons, both bars, the header flags, both switches
     * and the list selections.
     */
    fun resetAllControls() {
        binding<FragmentControlShikong4Binding> {
            layoutStop.isSelected = false
        }
        stopAllControl()
        resetGarviVioSelection()
        resetSxSeekBar()
        resetPjSeekBar()
        resetSuctionPlayState()
        resetInsertionPlayState()
        resetSxSwitch()
        resetRtdSwitch()
        clearAllPlayback()
    }

    /**
     * Only the selection is cleared; the button labels and visibility stay.
     */
    fun resetGarviVioSelection() {
        binding<FragmentControlShikong4Binding> {
            garviVio1.isSelected = false
            garviVio2.isSelected = false
            garviVio3.isSelected = false
        }
    }

    /**
     * The manager is created on first access. onDestroy reads it in order to release it, so it is
     * created there if nothing used it before.
     */
    val accelerometerManager by lazy {
        ControlShikong4Provider(this, 1).invoke() as AccelerometerGearManager
    }

    /**
     * initView registers this only for non-remote sessions. Removal in onDestroy works because
     * this field holds the same instance. stopAllControl runs twice: once directly and once inside
     * resetAllControls.
     */
    val backgroundReturnListener: () -> Unit = {
        // 长时间后台后回到前台的处理
        // 停止当前所有控制，重置状态
        stopAllControl()
        resetAllControls()
    }

    /**
     * Remote sessions never scan. The scanner is initialized and given its prefix before
     * startScan. restartScanIfPermitted reuses the same ScanFilter values but skips these two
     * calls.
     */
    fun startBleScan() {
        if (isRemote) return
        BleManufacturerDataScanner.getInstance().initialize(mContext)
        BleManufacturerDataScanner.getInstance().setFilterPrefix("710017")
        BleManufacturerDataScanner.getInstance().startScan(
            mContext, scanListener, listOf(
                ScanFilter.Builder()
                    .setManufacturerData(0x71, byteArrayOf(23))
                    .build()
            )
        )
    }

    /**
     * The same instance goes to both startScan calls and to stopScan in onDestroy, so the stop
     * call matches the listener that was started.
     */
    val scanListener = object : BleManufacturerDataScanner.ScanListener {
        override fun onScanStarted() = Unit

        @SuppressLint("MissingPermission")
        override fun onDeviceFound(device: BluetoothDevice, manufacturerData: String) {
            // Either flag blocks further handling, so the named device is acted on once until both
            // flags are cleared.
            if (connectionPending || hj002Detected) return // 避免重复请求
            val deviceName = device.name

            // Only an exact name match is handled; unnamed devices and any other name are ignored.
            if (deviceName != null && deviceName == "HJ-002") {
                Logger.d("首次扫描到HJ-002设备: ${device.address}")
                hj002Detected = true
                connectionPending = true
                val onVersionLoaded: (Int, Int) -> Unit = { _, _ ->
                    startOtaConnection(device)
                }
                // onVersionLoaded is called only on this remote branch, which connects without a
                // version request.
                if (isRemote) {
                    onVersionLoaded(0, 0)
                    return
                }
                // The non-remote path sends "value" = 2 off the main thread; the response and
                // callback objects receive this fragment and the found device.
                val params = mutableMapOf<String, Any>("value" to 2)
                lifecycleScope.launch(Dispatchers.IO) {
                    // The reply's firmware version and file (pendingValue / pendingText) decide
                    // whether the HJ-002 is connected and offered the upgrade.
                    loadOtaVersionSend("/user/getAppVersionInfo", params, OtaVersionInfoResponse(this@ControlShikong4Fragment, OtaVersionCallback(0, this@ControlShikong4Fragment, device)))
                }
            }
        }

        override fun onDeviceFound(manufacturerData: String) {
            Logger.d("manufacturerData = $manufacturerData")
            // Data shorter than 30 characters is ignored, so the substring reads at 8..10 and
            // 20..22 stay in range.
            if (manufacturerData.length < 30) return
            //吸允电量
            val powerBit = manufacturerData.substring(20, 22)
            // Characters 20..21 are converted by hexToDecimal and clamped to 0..100; for example,
            // 120 becomes 100.
            var thisVolt = powerBit.hexToDecimal()
            if (thisVolt > 100) {
                thisVolt = 100
            }
            if (thisVolt < 0) {
                thisVolt = 0
            }

            binding<FragmentControlShikong4Binding> {
                // The bar is written only when the value changes. It is marked selected below 10:
                // 9 selects it, 10 does not.
                if (dlProgressBar.progress != thisVolt) {
                    dlProgressBar.progress = thisVolt
                    dlProgressBar.isSelected = thisVolt < 10
                }
            }
            //插入是否被检测到
            if (insertDetectEnabled) {
                // Characters 8..9 are parsed as a decimal number. 0 clears lastDetectedValue. A
                // known pulse type different from the last one switches the tab and shows a
                // dialog. Repeats of the same value are ignored until a 0 arrives.
                val valueBit = manufacturerData.substring(8, 10).toInt()
                if (valueBit == 0) {
                    lastDetectedValue = 0
                } else if (lastDetectedValue != valueBit && (pulseTypeNames.keys.contains(valueBit))) {
                    lastDetectedValue = valueBit
                    // This reverses the tab mapping: 56 selects tab 4. Because setCurrentTab then
                    // stops all output, a detection during playback ends it.
                    setCurrentTab(valueBit - 52)
                    messageDialog = MessageDialog.show(
                        getString(R.string.control_insert_hint),
                        getString(R.string.control_inserted_detected, pulseTypeNames[valueBit])
                    ).setOkButton(
                        getString(R.string.common_confirm)
                    ) { _, _ ->
                        false
                    }
                }
            }
        }

        override fun onScanFailed(errorCode: Int) = Unit

        override fun onScanStopped() = Unit
    }

    /**
     * This is the last pulse type that raised the insertion dialog; 0 means none since the last
     * clear.
     */
    var lastDetectedValue = 0
    /**
     * onOtaFailed calls this. It does nothing for remote sessions or without permission.
     */
    fun restartScanIfPermitted() {
        if (isRemote) return
        if (!mContext.isGrantedBlePermissions) return
        BleManufacturerDataScanner.getInstance().startScan(
            mContext, scanListener, listOf(
                ScanFilter.Builder().setManufacturerData(0x71, byteArrayOf(23)).build()
            )
        )
    }

    /**
     * Output is stopped only for non-remote sessions, and the advertiser shutdown receives
     * remoteCode. The OTA helper's listener and pending handler messages are cleared before the
     * reference is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppForegroundMonitor.removeOnLongBackgroundReturn(backgroundReturnListener)
        accelerometerManager.release()
        if (!isRemote) {
            stopAllControl()
        }
        BleManufacturerDataScanner.getInstance().stopScan(scanListener)
        BleAdvertiserHelper.shutdown(remoteCode)
        dismissOtaDialog()
        otaHelper?.let {
            it.disconnect()
            it.listener = null
            it.handler.removeCallbacksAndMessages(null)
        }
        otaHelper = null
    }

    /**
     * -1 means no tab has been selected yet. tabInitialized marks the first selection, which stops
     * nothing.
     */
    var currentTab = -1
    var tabInitialized = false

    /**
     * Event 100, posted after a DIY save, adds another observer on diyModes that collapses the DIY
     * group. Event 300 stops all output.
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            when (event.eventId) {
                100 -> { // 刷新DIY
                    binding<FragmentControlShikong4Binding> {
                        viewModel.diyModes.observe(this@ControlShikong4Fragment) {
                            groupDiyModes.gone()
                            groupDiyButton.visibility = View.VISIBLE
                        }
                    }
                }

                //监听非活跃状态
                300 -> {
                    stopAllControl()
                }
            }
        }
    }
}

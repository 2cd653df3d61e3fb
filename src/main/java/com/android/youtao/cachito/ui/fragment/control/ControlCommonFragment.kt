/*
 * Turns taps, seek-bar drags and mode picks on a device-control screen into BLE broadcasts through
 * BleAdvertiserHelper. initView copies deviceId, isRemote and remoteCode from the activity-scoped
 * DeviceControlViewModel, picks the base and pj mode codes for the device, wires the two seek bars
 * and observes the view model's data, while initListener wires the clicks. Most actions call
 * resetAll first, which re-broadcasts the base codes and clears tab, DIY, adapter, switch and
 * seek-bar state, and then send their own command. showModes fills the list and may lift two named
 * modes into a header with two tabs. Event-bus messages 100 and 300 re-observe DIY modes or
 * re-broadcast the base codes.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.FragmentControlCommonBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.SaveDiy
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.startPost
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.DiyListActivity
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.AccelerometerGearManager
import com.android.youtao.cachito.utils.DensityUtil
import com.android.youtao.cachito.utils.SpacesItemDecoration
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.bumptech.glide.Glide
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class ControlCommonFragment : BaseViewBindingFragment<FragmentControlCommonBinding>() {
    /**
     * Zero until initView copies it from the view model. Ids 13, 24 and 32 choose the icon, labels
     * and codes below; any other id gets the first icon and leaves both mode codes empty.
     */
    var deviceId: Int = 0
    var isRemote = false
    var isPlaying = false
    /**
     * Scoped to the host activity, so deviceId, isRemote and remoteCode come from whatever the
     * activity placed there.
     */
    val viewModel by activityViewModels<DeviceControlViewModel>()
    var remoteCode = ""
    val adapter by lazy { DeviceModeListAdapter() }

    /**
     * Frames sent by startBroadcasting and by the seek bars at progress below 2; both stay empty
     * unless initView matches the device id.
     */
    var baseModeCode = ""
    var pjModeCode = ""

    /**
     * The manager is built on the first read of value. onDestroy reads value, so it is created
     * there if nothing earlier read it.
     */
    val gearManagerLazy = lazy { AccelerometerGearFactory(this, 0)() as AccelerometerGearManager }

    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentControlCommonBinding {
        return FragmentControlCommonBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        deviceId = viewModel.deviceId
        isRemote = viewModel.isRemote
        remoteCode = viewModel.remoteCode
        binding.layoutDiy.visibility = if (isRemote) View.GONE else View.VISIBLE
        binding.layoutRemote.visibility = if (isRemote) View.GONE else View.VISIBLE
        binding.pjHfContent.visibility = if (isRemote) View.GONE else View.VISIBLE
        binding.cachitoModeHeader.layoutTab.visibility = View.GONE
        // The pj section is shown only for device 24, the one id that also sets pjModeCode below.
        binding.pjBaseContent.visibility = if (deviceId != 24) View.GONE else View.VISIBLE

        binding.pjSxbase.text =
            if (deviceId == 24) getString(R.string.control_cannon_base_intensity) else getString(R.string.control_base_intensity)
        binding.tvSxbase.text =
            if (deviceId == 24) getString(R.string.control_vibration_base_intensity) else getString(R.string.control_base_intensity)

        binding.ivConnectState.setImageResource(
            when (deviceId) {
                13 -> R.mipmap.icon_mode_mz
                24 -> R.mipmap.icon_mode_xuegao
                32 -> R.mipmap.icon_new_diancb
                else -> R.mipmap.icon_mode_mz
            }
        )
        // 初始化 SeekBar 和 RecyclerView
        resetSeekBars()

        binding.selectModeList.layoutManager = LinearLayoutManager(mContext)

        binding.selectModeList.addItemDecoration(
            SpacesItemDecoration(
                DensityUtil.px2dip(
                    mContext, 20f
                )
            )
        )

        binding.selectModeList.adapter = adapter
        // For example, deviceId 24 sets both codes, while 13 and 32 set only baseModeCode, leaving
        // pjModeCode empty.
        when (deviceId) {

            13 -> {
                baseModeCode = "710001**-0400-####-0601-0200000000"

            }

            24 -> {
                baseModeCode = "710000**-0400-####-0302-0000000000"
                pjModeCode = "710000**-0400-####-0601-0000000000"

            }

            32 -> {
                baseModeCode = "710009**-0F00-####-0100-3211643202"

            }
        }

        // These hold the last progress each bar broadcast. A listener skips an event whose
        // progress equals the stored value, so repeated callbacks at one position send nothing.
        var currentSx = 0
        var currentPj = 0
        binding.seekBarSx.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && progress != currentSx) {
                    // 处理拖动逻辑
                    currentSx = progress
                    resetVoiceViews()
                    // As SxBaseModeSeekBarListener, written for this bar: below 2 the base code,
                    // else the level frame (strength from the progress).
                    BleAdvertiserHelper.startBroadcast(
                        if (progress < 2) baseModeCode else getSxCommandByProgress(deviceId, progress), false, true
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {}
        })
        binding.seekBarPj.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && progress != currentPj) {
                    // 处理拖动逻辑
                    currentPj = progress
                    // For 13 and 32 pjModeCode is empty, so this bar sends nothing. For 24,
                    // progress 0 or 1 sends pjModeCode and progress 4 sends
                    // getPjCommandByProgress(24, 4), with true as the second argument, as in the
                    // pj call in startBroadcasting.
                    if (pjModeCode.isNotEmpty()) {
                        BleAdvertiserHelper.startBroadcast(
                            if (progress < 2) pjModeCode else getPjCommandByProgress(deviceId, progress), true, true
                        )
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {}
        })

        // onMessageEvent with id 100 removes this observer and registers an identical one.
        viewModel.diyModes.observe(this) { ControlCommonActionHandler(this, 5)(it) }
        // Network modes fill only the first list. Because secondModes is empty here, the header
        // appears only if the first list holds both named modes.
        viewModel.modesByNet.observe(this) { modes ->
            showModes(modes.first, emptyList())
        }

        viewModel.isHasBlePermission.observe(this) { ControlCommonActionHandler(this, 3)(it) }

        // A true stop flag returns the device to the base codes and the widgets to their defaults.
        viewModel.isStopDeviceControl.observe(this) {
            if (it) {
                resetAll()
            }
        }

    }

    override fun initListener() {
        binding.layoutRemote.setOnDebouncedClick {
            // With an empty remoteCode the tap does nothing. Otherwise the voice views are cleared
            // before the remote frame is sent.
            if (remoteCode.isEmpty()) return@setOnDebouncedClick
            resetVoiceViews()
            BleAdvertiserHelper.startBroadcast(remoteCode)
        }

        binding.layoutVolume.setOnDebouncedClick {
            // Toggles the left play state. updateVoiceWave then starts or stops the wave from the
            // new selection.
            binding.ivPlayLeft.isSelected = !binding.ivPlayLeft.isSelected
            updateVoiceWave()
        }

        binding.layoutDiy.setOnDebouncedClick {
            openDiyList()
        }

        binding.diyToAdd.setOnDebouncedClick {
            openDiyList()
        }

        // As SxSwitchListener, written for this switch: on, the tilt drives the level.
        binding.swHfSx.setOnCheckedChangeListener(SxSwitchListener(this, 0))
        adapter.setOnDebouncedItemClick { _, _, position -> onModeItemClick(position) }
        adapter.setOnItemLongClickListener(ModeItemListener2(this))
    }

    private fun onModeItemClick(position: Int) {
        val mode = adapter.getItem(position) ?: return
        // resetAll sends the base codes and clears the other selections first, so the item's
        // command is the last frame sent. A null command becomes an empty string.
        resetAll()
        BleAdvertiserHelper.startBroadcast(mode.command.orEmpty())
    }

    fun openDiyList() {
        // Without BLE permission the DIY list is not opened. The host is asked for permission only
        // when it is a DeviceControlActivity.
        if (!mContext.isGrantedBlePermissions) {
            (mContext as? DeviceControlActivity)?.requestBlePermission()
            return
        }
        resetAll()
        mContext.startActivity(Intent(mContext, DiyListActivity::class.java).apply {
            putExtra("deviceId", deviceId)
        })
    }

    /**
     * startBroadcasting runs first, so the base codes go out before any widget is reset. Callers
     * that then broadcast a mode command rely on sending after this returns.
     */
    fun resetAll() {
        startBroadcasting()
        resetTabSelection()
        resetDiySelection()
        refreshAdapters()
        resetSwitch()
        resetSeekBars()

    }

    fun resetSeekBars() {
        binding.seekBarSx.progress = 0
        binding.seekBarPj.progress = 0
        binding.seekBarSx.setThumbText(getString(R.string.control_pause_short))
        binding.seekBarPj.setThumbText(getString(R.string.control_pause_short))
    }

    fun resetDiySelection() {
        binding.garviVio1.isSelected = false
        binding.garviVio2.isSelected = false
        binding.garviVio3.isSelected = false
    }

    fun refreshAdapters() {
        adapter.clearSxSelection()
        adapter.clearPjSelection()
    }

    fun resetTabSelection() {
        binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
        binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
        isPlaying = false
    }

    /**
     * Raised only while resetSwitch writes isChecked, so anything reading it during that write
     * sees true.
     */
    var ignoreSwitchEvents = false
    @SuppressLint("DefaultLocale")
    fun resetSwitch() {
        // 临时禁用监听器
        ignoreSwitchEvents = true
        // 重置为默认值
        binding.swHfSx.isChecked = false
        ignoreSwitchEvents = false
    }


    fun resetVoiceViews() {
        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        binding.ivPlayRight.visibility = View.GONE
        // stop is called only when the wave reports it is running.
        if (binding.voiceWaveView.isStart) binding.voiceWaveView.stop()
        binding.voiceWaveView.visibility = View.GONE
        binding.xfView.visibility = View.GONE
    }

    fun showModes(firstModes: List<CachitoMode>, secondModes: List<CachitoMode>) {
        val firstTansuo = firstModes.firstOrNull { it.name == "探索" }
        val firstMeiri = firstModes.firstOrNull { it.name == "每日一试" }

        val tansuo = secondModes.firstOrNull { it.name == "探索" }
        val meiri = secondModes.firstOrNull { it.name == "每日一试" }

        // For example, if firstModes has five entries including both named modes, the adapter gets
        // the last three and the header becomes visible. The drop(2) takes the first two entries
        // of each list, whatever their names.
        if ((firstTansuo != null && firstMeiri != null) || (tansuo != null && meiri != null)) {
            adapter.cachitoModes = secondModes.drop(2).toMutableList()
            adapter.submitList(firstModes.drop(2))
            binding.cachitoModeHeader.root.visibility = View.VISIBLE
            // If the activity is finishing, the lists and header visibility are already set, but
            // the tab state, pictures and click handlers are skipped.
            if (requireActivity().isFinishing) return
            binding.cachitoModeHeader.tab1.isSelected = true
            binding.cachitoModeHeader.tab2.isSelected = false
            loadModePictures(firstTansuo, firstMeiri, tansuo, meiri)

            // 选项卡点击
            binding.cachitoModeHeader.tab1.setOnDebouncedClick {
                binding.cachitoModeHeader.tab1.isSelected = true
                binding.cachitoModeHeader.tab2.isSelected = false
                loadModePictures(firstTansuo, firstMeiri, tansuo, meiri)
            }
            binding.cachitoModeHeader.tab2.setOnDebouncedClick {
                binding.cachitoModeHeader.tab1.isSelected = false
                binding.cachitoModeHeader.tab2.isSelected = true
                loadModePictures(firstTansuo, firstMeiri, tansuo, meiri)
            }
            binding.cachitoModeHeader.ivCollectMeiri.setOnDebouncedClick {
                // The selected tab decides which list's mode is favorited. A missing mode sends id
                // 0.
                val meiriMode = if (binding.cachitoModeHeader.tab1.isSelected) firstMeiri else meiri
                addToFavorites(meiriMode?.id ?: 0)
            }
            binding.cachitoModeHeader.layoutTansuo.setOnDebouncedClick {
                val tansuoMode = if (binding.cachitoModeHeader.tab1.isSelected) firstTansuo else tansuo
                // Read before resetAll, because resetAll clears ivPlayTansuo. A tap on a playing
                // mode therefore only resets, and a tap on an idle one resets and then starts it.
                val play = !binding.cachitoModeHeader.ivPlayTansuo.isSelected
                resetAll()
                if (play && tansuoMode != null) {
                    binding.cachitoModeHeader.ivPlayTansuo.isSelected = true
                    isPlaying = true
                    BleAdvertiserHelper.startBroadcast(tansuoMode.command.orEmpty())
                }
            }
            binding.cachitoModeHeader.layoutMeiri.setOnDebouncedClick {
                val meiriMode = if (binding.cachitoModeHeader.tab1.isSelected) firstMeiri else meiri
                val play = !binding.cachitoModeHeader.ivPlayMeiri.isSelected
                resetAll()
                if (play && meiriMode != null) {
                    binding.cachitoModeHeader.ivPlayMeiri.isSelected = true
                    isPlaying = true
                    BleAdvertiserHelper.startBroadcast(meiriMode.command.orEmpty())
                }
            }
        } else {
            // Without the named pair, both lists go to the adapter in full and the header is
            // hidden.
            adapter.cachitoModes = secondModes.toMutableList()
            adapter.submitList(firstModes)
            binding.cachitoModeHeader.root.visibility = View.GONE
        }
    }

    /**
     * tab1 shows pictures from the first pair (tansuo, meiri) and tab2 from the second pair
     * (tansuoU, meiriU). The favorite mark is cleared on every load, and only addToFavorites sets
     * it again.
     */
    fun loadModePictures(tansuo: CachitoMode?, meiri: CachitoMode?, tansuoU: CachitoMode?, meiriU: CachitoMode?) {
        binding.cachitoModeHeader.ivCollectMeiri.isSelected = false
        if (binding.cachitoModeHeader.tab1.isSelected) {
            Glide.with(this).load(tansuo?.pic ?: "").into(binding.cachitoModeHeader.ivTansuoBg)
            Glide.with(this).load(meiri?.pic ?: "").into(binding.cachitoModeHeader.ivMeiriBg)
        } else {
            Glide.with(this).load(tansuoU?.pic ?: "").into(binding.cachitoModeHeader.ivTansuoBg)
            Glide.with(this).load(meiriU?.pic ?: "").into(binding.cachitoModeHeader.ivMeiriBg)
        }
    }

    fun addToFavorites(id: Int) { // 添加收藏
        startPost<BaseResult>(
            "/user/addLoveBaseCommands",
            SaveDiy(deviceId, getUserAccount(), id),
            object : Response<BaseResult>() {
                override fun fail(msg: String) {
                    // This exact server message counts as already favorited, so the mark is set as
                    // if the call had succeeded. Any other failure only shows a generic toast.
                    if (msg == "已经收藏过了") {
                        Toaster.show(getString(R.string.control_already_favorited))
                        binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
                    } else {
                        Toaster.show(getString(R.string.common_operation_failed))
                    }
                }

                override fun success(t: BaseResult) {
                    Toaster.show(getString(R.string.control_favorite_success))
                    binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
                    // Event 100 reaches onMessageEvent, which re-registers the diyModes observer.
                    EventBus.getDefault().post(MessageEvent(100))
                }

            }
        )
    }

    /**
     * Reading gearManagerLazy.value here creates the manager if it does not exist yet. For a
     * non-remote screen the base codes are sent before BleAdvertiserHelper is shut down with
     * remoteCode.
     */
    override fun onDestroy() {
        super.onDestroy()
        gearManagerLazy.value.release()
        if (!isRemote) startBroadcasting()
        // 停止 BLE 广播
        BleAdvertiserHelper.shutdown(remoteCode)
    }

    /**
     * Sends baseModeCode and then pjModeCode, using the pj form of the call. For devices other
     * than 24, pjModeCode is empty.
     */
    fun startBroadcasting() {
        resetVoiceViews()
        BleAdvertiserHelper.startBroadcast(baseModeCode)
        BleAdvertiserHelper.startBroadcast(pjModeCode, true)
    }

    /**
     * Id 100 comes from addToFavorites and replaces the diyModes observer. Id 300 re-sends the
     * base codes. Other ids are ignored here after the superclass handles them.
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            when (event.eventId) {
                100 -> {
                    viewModel.diyModes.removeObservers(this)
                    viewModel.diyModes.observe(this) { ControlCommonActionHandler(this, 5)(it) }
                }

                300 -> {
                    startBroadcasting()
                }
            }
        }
    }

    fun updateVoiceWave() {

        // The wave runs while either play button is selected and is hidden when neither is.
        if (binding.ivPlayLeft.isSelected || binding.ivPlayRight.isSelected) {
            binding.voiceWaveView.visibility = View.VISIBLE
            binding.voiceWaveView.start()
        } else {
            binding.voiceWaveView.visibility = View.GONE
            binding.voiceWaveView.stop()
        }
    }

    companion object

}

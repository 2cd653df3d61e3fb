/*
 * Runs a BLE-controlled device from one control screen. It reads the device id, remote flag and
 * remote code from the view model it shares with its activity, then picks which panels show for
 * local or remote control and for device 26. It binds seek bars, switches, the mode list, header
 * tiles and DIY slots to command strings. Every frame goes through sendCommand, which hands a
 * single command or a looping list to the BLEConnect singleton and, in local sessions, records
 * currentCommand. stopDevice, the view model's stop signal, event 300 and onStop (when stopOnStop
 * is set) send modeCode and clear the selection state.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.FragmentControlManbuBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.isDarkTheme
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.DiscoveryModeActivity
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.utils.AccelerometerGearManager
import com.android.youtao.cachito.utils.DensityUtil
import com.android.youtao.cachito.utils.SpacesItemDecoration
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import androidx.lifecycle.Observer
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import dev.utils.app.ResourceUtils
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * The SetTextI18n lint warning is silenced for the whole class, covering the literal text it sets,
 * such as the zero countdown.
 */
@SuppressLint("SetTextI18n")
class ControlManbuFragment : BaseViewBindingFragment<FragmentControlManbuBinding>() {

    /**
     * Filled in initView. Id 26 selects the pro icon, the switch and volume panels and the posted
     * start task. Ids 25 and 26 pick the two modeCode templates, and any other id leaves modeCode
     * empty.
     */
    var deviceId = 0
    /**
     * When true, sendCommand skips the permission check and currentCommand tracking, and onDestroy
     * does not send the stop frame.
     */
    var remote = false
    var remoteCode = ""

    /**
     * At most one countdown timer is kept: startAlarmCountdown cancels the old one before
     * scheduling a new one, and onDestroy cancels it and clears the field.
     */
    var alarmTimer: Timer? = null
    /**
     * Delay taken from the rvDaojis view's tag, or 1 when the tag is null. A tap on txJjsc sends
     * it as delayTime with runTime 0.
     */
    var pendingValue = 0

    /**
     * Scoped to the hosting activity, so this fragment sees the same deviceId, remote flag and
     * LiveData as the activity.
     */
    val viewModel: DeviceControlViewModel by activityViewModels()
    val modeAdapter: DeviceModeListAdapter by lazy { DeviceModeListAdapter() }
    var modeCode = ""
    /**
     * Last frame sent in a local session; it starts equal to modeCode. The stop observer compares
     * it with modeCode.
     */
    var currentCommand = ""
    /**
     * Starts false; only when true does onStop send modeCode and clear every selection.
     */
    var stopOnStop = false
    /**
     * Set by uncheckHfSwitch so that unchecking swHfSx from code does not send a toggle frame.
     */
    var ignoreSwitchEvent = false

    /**
     * Held as a Lazy, so the manager is built on first access to value. onDestroy reads value,
     * which builds it at that point if nothing used it before.
     */
    val gearManager: Lazy<AccelerometerGearManager> = lazy {
        AccelerometerGearFactory(this@ControlManbuFragment, 2)() as AccelerometerGearManager
    }

    companion object {
    }

    override fun getViewBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentControlManbuBinding =
        FragmentControlManbuBinding.inflate(inflater, group, false)

    /**
     * Copies the device settings first, because the visibility choices, modeCode and the posted
     * task below all depend on them.
     */
    override fun initView() {
        deviceId = viewModel.deviceId
        remote = viewModel.isRemote
        remoteCode = viewModel.remoteCode
        binding.ivConnectState.setImageResource(
            if (deviceId == 26) R.mipmap.icon_mode_pro else R.mipmap.icon_mode_mini,
        )
        // The dark theme gets a wider shadow (radius 4, offset 2) than the light theme (radius 2,
        // offset 1), in the same translucent colour.
        if (mContext.isDarkTheme()) {
            binding.bleConnectStateTv.setShadowLayer(
                4f,
                2f,
                2f,
                ResourceUtils.getColor(R.color.translucent),
            )
        } else {
            binding.bleConnectStateTv.setShadowLayer(
                2f,
                1f,
                1f,
                ResourceUtils.getColor(R.color.translucent),
            )
        }
        if (remote) {
            binding.bleConnectStateTv.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.flDianLiang.visibility = View.GONE
            binding.menusBleConnectContent.visibility = View.GONE
            binding.layoutSwitchDevice.visibility = View.GONE

            binding.layoutVolume.visibility = View.GONE

            binding.sxHfContent.visibility = View.GONE
        } else {
            binding.bleConnectStateTv.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
            binding.flDianLiang.visibility = View.VISIBLE
            binding.menusBleConnectContent.visibility = View.VISIBLE
            // In local mode, the device switch and volume panels appear only for device 26.
            binding.layoutSwitchDevice.visibility = if (deviceId == 26) View.VISIBLE else View.GONE
            binding.layoutVolume.visibility = if (deviceId == 26) View.VISIBLE else View.GONE

            binding.sxHfContent.visibility = View.VISIBLE
        }
        binding.cachitoModeHeader.layoutTab.gone()
        resetSxSeekBar()

        binding.selectModeList.layoutManager = LinearLayoutManager(mContext)
        // Item spacing is 20 px converted through px2dip.
        binding.selectModeList.addItemDecoration(
            SpacesItemDecoration(
                DensityUtil.px2dip(
                    mContext,
                    20f,
                ),
            ),
        )

        binding.selectModeList.adapter = modeAdapter


        // One template per supported device; for any other id this is empty, and the stop frame
        // sent later is empty too.
        modeCode = when (deviceId) {
            25 -> "710005**-0400-####-0302-0000000000"
            26 -> "710006**-0400-####-0302-0000000000"
            else -> ""
        }
        currentCommand = modeCode
        if (deviceId == 26 && !remote) {
            // Posted to the root view, so the task runs later from the UI thread queue instead of
            // inside initView. It runs only for a local device 26.
            binding.root.post(BaseFragmentTask(this, 0))
        }
        binding.seekBarSx.setOnSeekBarChangeListener(SxSeekListener(Ref.IntRef(), this))
        binding.seekBarCx.setOnSeekBarChangeListener(CxSeekListener(this))

        // The observers are told apart by the kind number passed to ControlManbuCallback, and each
        // lives as long as this fragment.
        viewModel.loadAlarmClock(deviceId).observe(this@ControlManbuFragment, Observer(ControlManbuCallback(8, this)))
        viewModel.diyModes.observe(this@ControlManbuFragment, Observer(ControlManbuCallback(5, this)))
        viewModel.modesByNet.observe(this@ControlManbuFragment, Observer(ControlManbuCallback(0, this)))
        viewModel.isHasBlePermission.observe(this@ControlManbuFragment, Observer(ControlManbuCallback(6, this)))
        viewModel.isStopDeviceControl.observe(this@ControlManbuFragment) { isStop ->
            if (isStop) {
                stopDevice()
                // In a local session with a live connection, stopDevice has just set
                // currentCommand to modeCode, so this branch stops and hides the wave in that
                // case.
                if (currentCommand == modeCode) {
                    binding.voiceWaveView.stop()
                    binding.voiceWaveView.gone()
                }

                binding.ivPlayLeft.isSelected = false
                binding.ivPlayRight.gone()
                binding.ivPlayRight.isSelected = false

                binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = false

                resetDiySelection()
                resetSxSeekBar()
                resetModeAdapter()

            }
        }
    }


    override fun initListener() {
        binding.toRemoteTv.setOnDebouncedClick { ControlManbuCallback(11, this)(it) }
        binding.layoutDiy.setOnDebouncedClick { ControlManbuCallback(12, this)(it) }
        binding.diyToAdd.setOnDebouncedClick { ControlManbuCallback(13, this)(it) }

        binding.layoutVolume.setOnDebouncedClick { ControlManbuCallback(14, this)(it) }

        // This switch only shows or hides jjscContent; it sends no frame.
        binding.swJjsc.setOnCheckedChangeListener { _, isChecked ->
            binding.jjscContent.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE

        }
        // Sends 1 when checked and 0 when unchecked. The ignoreSwitchEvent check drops changes
        // made by uncheckHfSwitch.
        binding.swHfSx.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreSwitchEvent) return@setOnCheckedChangeListener
            val value = if (isChecked) 1 else 0
            val builder = CachitoControlCommandBuilder(26, 4)
            val command = builder.setToggleValue(value).build()
            // Called only after build(); the builder must not be used once it is recycled.
            builder.recycle()
            // sendCommand uses the Command.mode list only when the built command is empty;
            // otherwise the single command is sent.
            sendCommand(
                command,
                Command.mode(
                    command,
                    if (deviceId == 26) "" else "510043##-**0E-####-####-0000000000",
                ),
                false,
            )
        }

        binding.layoutSwitchDevice.setOnDebouncedClick {
            val builder = CachitoControlCommandBuilder(26, 16)
            // Uses the same builder pattern as the toggle switch, with kind 16 and a fixed value
            // of 5.
            val command = builder.setToggleValue(5).build()
            builder.recycle()
            sendCommand(
                command,
                Command.mode(
                    command,
                    if (deviceId == 26) "" else "#510043##-**0E-0001-####-0000000000_#510043##-**0E-0002-####-0000000000_#510043##-**0E-0100-####-0000000000_#510043##-**0E-0101-####-0000000000",
                ),
                false,
            )
        }

        binding.txJjsc.setOnDebouncedClick {
            sendAlarmClock(pendingValue, 0)
        }
        binding.rvDaojis.setOnDebouncedClick {
            // The tapped view's tag sets the delay before the picker runs.
            pendingValue = it?.tag as Int? ?: 1
            // The time picker (ControlManbuCallback kind 3) posts the chosen delay and sends the alarm frame.
            ControlManbuCallback(3, this)(it)
        }

        binding.bleConnectStateTv.setOnDebouncedClick {
            // Without BLE permission this shows a long toast and returns before callback kind 4 is
            // invoked.
            if (!mContext.isGrantedBlePermissions) {
                Toast.makeText(
                    mContext,
                    R.string.ble_permission_required,
                    Toast.LENGTH_LONG,
                ).show()
                return@setOnDebouncedClick
            }
            ControlManbuCallback(4, this)(it)

        }

        // Clicks and long clicks use separate instances of the same listener class.
        modeAdapter.setOnItemClickListener(ModeItemClickListener(this))
        modeAdapter.setOnItemLongClickListener(ModeItemClickListener(this))
    }

    fun resetPlayViews(){

        binding.ivPlayLeft.isSelected = false
        binding.ivPlayRight.isSelected = false
        binding.ivPlayRight.visibility = View.GONE
        // stop() is called only while the wave runs; the wave and xfView are hidden either way.
        if (binding.voiceWaveView.isStart) binding.voiceWaveView.stop()
        binding.voiceWaveView.visibility = View.GONE
        binding.xfView.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the gear manager, sends the stop frame only for local control, cancels the
        // countdown, then releases the shared BLE connection last.
        gearManager.value.release()
        if (!remote)
            stopDevice()
        alarmTimer?.cancel()
        alarmTimer = null
        BLEConnect.instance.release()
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            when (event.eventId) {
                // DIY modes changed: attach the DIY mode observer again
                100 -> {
                    viewModel.diyModes.removeObservers(this@ControlManbuFragment)
                    viewModel.diyModes.observe(this@ControlManbuFragment, Observer(ControlManbuCallback(5, this)))
                }
                // Event 300 stops the device the same way as the view model's stop signal, but
                // without resetting the selections.
                300 -> {
                    stopDevice()
                }

            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (stopOnStop) {
            // Sends modeCode directly rather than through stopDevice, so the frame goes out even
            // when BLEConnect reports no connection.
            sendCommand(modeCode, null, false)
            resetModeAdapter()
            resetDiySelection()
            uncheckHfSwitch()
            resetPlayViews()
        }

    }

    /** A tap on DIY slot [index] (ControlManbuCallback kind 5). */
    fun consumeGarviVioClick(items: List<DiyItem>, index: Int, view: View) = GarviVioClickHandler(this, items, index)(view)

    /**
     * Clears both the sx and pj selections held by the mode adapter.
     */
    fun resetModeAdapter() {
        modeAdapter.clearSxSelection()
        modeAdapter.clearPjSelection()
    }

    fun resetDiySelection() {
        binding.garviVio1.isSelected = false
        binding.garviVio2.isSelected = false
        binding.garviVio3.isSelected = false
    }

    fun resetHeaderSelection() {
        binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
        binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
    }

    /**
     * Moves the thumb back to 0 and shows the short pause label on it.
     */
    fun resetSxSeekBar() {
        binding.seekBarSx.progress = 0
        binding.seekBarSx.setThumbText(getString(R.string.control_pause_short))
    }

    fun uncheckHfSwitch() {
        // The flag is set and cleared around the assignment, so only this change is ignored by the
        // listener.
        ignoreSwitchEvent = true
        binding.swHfSx.isChecked = false
        ignoreSwitchEvent = false
    }

    /**
     * Example: in local mode, an empty command with a list [A, B] sets currentCommand to A and
     * sends the list as a loop. A non-empty command is sent alone and becomes currentCommand. The
     * looping argument is not read.
     */
    fun sendCommand(command: String, modeList: List<Command>?, looping: Boolean) {
        if (remote) {
            if (command.isEmpty() && modeList != null) {
                BLEConnect.instance.sendConnectLooperCommand(modeList)
            } else {
                BLEConnect.instance.sendConnectCommand(command)
            }
        } else {
            // Only local sessions check permission; a missing permission shows a toast and drops
            // the frame.
            if (!mContext.isGrantedBlePermissions) {
                Toaster.show(getString(R.string.ble_permission_required))
                return
            }
            if (command.isEmpty() && modeList != null) {
                // An empty list is still passed on, but currentCommand keeps its old value.
                if (modeList.isNotEmpty()) {
                    currentCommand = modeList[0].command
                }
                BLEConnect.instance.sendConnectLooperCommand(
                    modeList,
                )
            } else {
                currentCommand = command
                BLEConnect.instance.sendConnectCommand(command)
            }
        }
    }

    /**
     * For example, 90 seconds schedules AlarmTask(90) to run at once and then every 1000 ms. Zero
     * or a negative value shows 00:00:00 and stops any running timer.
     */
    fun startAlarmCountdown(seconds: Int) {
        if (seconds <= 0) {
            binding.txDeviceDjs.text = "00:00:00"
            alarmTimer?.cancel()
            alarmTimer = null
        } else {
            alarmTimer?.cancel()
            alarmTimer = null
            alarmTimer = Timer()
            alarmTimer?.schedule(AlarmTask(seconds, this), 0, 1000)
        }

    }

    fun sendAlarmClock(time: Int, demo: Int) {
        // Sends the user, device, delay and run time to the view model. A delay of 0 is what the
        // cancel dialog sends.
        viewModel.setAlarmClock(
            mutableMapOf(
                "userId" to userAccount,
                "deviceId" to deviceId,
                "delayTime" to time,
                "runTime" to demo,
            ),
        )
    }


    /**
     * The play views are reset every time, but the modeCode frame is sent only while BLEConnect
     * reports a connection.
     */
    fun stopDevice() {
        resetPlayViews()
        if (BLEConnect.instance.isConnected) {
            sendCommand(modeCode, null, false)
        }

    }

    fun showCancelAlarmDialog() {
        // Confirming sends a zero alarm and dismisses the dialog itself.
        MessageDialog.show(
            getString(R.string.manbu_alarm_title),
            getString(R.string.manbu_alarm_cancel_confirm),
            getString(R.string.common_confirm),
            getString(R.string.common_cancel),
        ).setOkButton { dialog, _ ->
            sendAlarmClock(0, 0)
            dialog.dismiss()
            false
        }
    }
    fun openDiscoveryMode() {
        // Without permission, this asks the host for it only when the host is a
        // DeviceControlActivity, and it never opens the discovery screen.
        if (!mContext.isGrantedBlePermissions) {
            (mContext as? DeviceControlActivity)?.requestBlePermission()
            return
        }
        // Everything is stopped and cleared before leaving, and the device id is passed as the
        // deviceId extra.
        resetAllControls()
        val intent = Intent(mContext, DiscoveryModeActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        mContext.startActivity(intent)
    }

    /**
     * Performs every reset step: stop frame, DIY slots, adapter, hf switch, seek bar and header
     * tiles.
     */
    fun resetAllControls() {
        stopDevice()
        resetDiySelection()
        resetModeAdapter()
        uncheckHfSwitch()
        resetSxSeekBar()
        resetHeaderSelection()
    }

    fun updateVoiceWave() {
        // The wave runs while either play button is selected and stops when neither is.
        if (binding.ivPlayLeft.isSelected || binding.ivPlayRight.isSelected) {
            binding.voiceWaveView.visibility = View.VISIBLE
            binding.voiceWaveView.start()
        } else {
            binding.voiceWaveView.visibility = View.GONE
            binding.voiceWaveView.stop()
        }
    }

    /**
     * The header is used only when both named entries are found in tansuoList. Both lists then
     * lose their first two positions, whatever those entries are named. For example, five tansuo
     * entries leave three in the list. The lookups on meiriList are not used below.
     */
    fun bindModeLists(tansuoList: List<CachitoMode>, meiriList: List<CachitoMode>) {
        val tansuo = tansuoList.firstOrNull { it.name == "探索" }
        val meiri = tansuoList.firstOrNull { it.name == "每日一试" }
        val tansuoFull = meiriList.firstOrNull { it.name == "探索" }
        val meiriFull = meiriList.firstOrNull { it.name == "每日一试" }
        // With both header modes present, the first two entries are shown in the header instead of the list
        if (tansuo != null && meiri != null) {
            modeAdapter.cachitoModes = meiriList.drop(2)
            modeAdapter.submitList(tansuoList.drop(2))
            binding.cachitoModeHeader.root.visibility = View.VISIBLE
            // If the activity is finishing, this returns after the header is shown but before
            // images load and taps are bound.
            if (requireActivity().isFinishing) return
            // A null picture URL is passed to Glide as an empty string.
            Glide.with(this).load(tansuo.pic ?: "")
                .into(binding.cachitoModeHeader.ivTansuoBg)
            Glide.with(this).load(meiri.pic ?: "")
                .into(binding.cachitoModeHeader.ivMeiriBg)

            // The collect button runs the same steps as tapping the meiri tile.
            binding.cachitoModeHeader.ivCollectMeiri.setOnDebouncedClick {
                sendCommand(meiri.command ?: "", null, true)
                modeAdapter.clearSxSelection()
                // After clearing the sx selection, only position 0 is redrawn and the list scrolls
                // back to the top.
                modeAdapter.notifyItemChanged(0)
                binding.selectModeList.smoothScrollToPosition(0)
                resetPlayViews()
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = true
                resetDiySelection()
            }
            binding.cachitoModeHeader.layoutTansuo.setOnDebouncedClick {
                sendCommand(tansuo.command ?: "", null, true)
                modeAdapter.clearSxSelection()
                modeAdapter.notifyItemChanged(0)
                binding.selectModeList.smoothScrollToPosition(0)
                resetPlayViews()
                binding.cachitoModeHeader.ivPlayTansuo.isSelected = true
                resetDiySelection()

            }
            binding.cachitoModeHeader.layoutMeiri.setOnDebouncedClick {
                sendCommand(meiri.command ?: "", null, true)
                modeAdapter.clearSxSelection()
                modeAdapter.notifyItemChanged(0)
                binding.selectModeList.smoothScrollToPosition(0)
                resetPlayViews()
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = true
                resetDiySelection()

            }
        } else {
            // Without both header entries, both lists are bound whole and the header stays hidden.
            modeAdapter.cachitoModes = meiriList
            modeAdapter.submitList(tansuoList)
            binding.cachitoModeHeader.root.visibility = View.GONE
        }
    }
}

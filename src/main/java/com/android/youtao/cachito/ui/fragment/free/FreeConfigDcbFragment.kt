package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.databinding.FragmentFreeConfigDcbBinding
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

/**
 * Control pane of the Dcb (Tanchun, id 32) device: one Sx slider, sent through the device's
 * advertiser when released. Width and stop events are handled by DcbSeekBarCallback.
 */
class FreeConfigDcbFragment : BaseViewBindingFragment<FragmentFreeConfigDcbBinding>() {

    val viewModel by activityViewModels<FreeConfigControlViewModel>()

    @JvmField
    var deviceId: Int = 0

    var strength1 = 0

    // Null until the activity registered the manager of this device (BLE permission granted).
    val bleManager by lazy { FreeConfigDcbProvider(this, 0).invoke() as BleAdvertiserManager? }

    private val modeFragment by lazy { FreeConfigDcbProvider(this, 1).invoke() as FreeConfigModeDcbFragment? }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFreeConfigDcbBinding {
        return FragmentFreeConfigDcbBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.sbStrength1.setThumbText(getString(R.string.control_pause_short))
    }

    override fun initListener() {
        viewModel.controlViewWidth.observe(this) { DcbSeekBarCallback(this, 0)(it) }
        viewModel.stopDevice.observe(this) { if (it) DcbSeekBarCallback(this, 1)(it) }

        binding.sbStrength1.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                strength1 = progress
                binding.sbStrength1.setThumbText(
                    if (progress < 2) getString(R.string.control_pause_short) else progress.toString()
                )
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
            }

            // Sent on release only; a manual level clears the mode selection of this device.
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                modeFragment?.let {
                    it.binding.modeTs1.isSelected = false
                    it.binding.modeMr1.isSelected = false
                }
                val command =
                    if (strength1 < 2) getSxStopCommand(deviceId) else getSxCommandByProgress(deviceId, strength1)
                bleManager?.startBroadcast(command, false)
            }
        })
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceId = it.getInt("device_id", 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A local device gets the stop command so it does not keep running after the screen closes.
        if (!viewModel.isRemote) {
            bleManager?.startBroadcast(getSxStopCommand(deviceId))
        }
    }
}

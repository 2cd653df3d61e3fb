/*
 * Drives one strength slider for a single device, turning slider positions into broadcast commands
 * through a manager taken from the activity-scoped view model. onCreate must store deviceId from
 * the arguments before bleManager is first read, because the lazy lookup uses it only once. The
 * listeners share progress: the slider writes it on each change, the release handler reads it to
 * choose a level or stop command, and a stop request from the view model resets it to 0. A stop
 * command is also sent on destroy unless the view model is in remote mode.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.databinding.FragmentFreeConfigXgBinding
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

class FreeConfigXgFragment : BaseViewBindingFragment<FragmentFreeConfigXgBinding>() {

    val controlViewModel by activityViewModels<FreeConfigControlViewModel>()

    @JvmField
    var deviceId: Int = 0

    /**
     * The manager of this device; null until the activity registered it (BLE permission granted).
     */
    val bleManager by lazy {
        // Kotlin's lazy caches the first result, including null, so a lookup that returns null
        // stays null for this fragment.
        controlViewModel.getManager(deviceId)
    }

    private val modeFragment by lazy {
        FreeConfigXgProvider(this, 1).invoke() as FreeConfigModeXgFragment?
    }

    private var progress: Int = 0

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFreeConfigXgBinding {
        return FragmentFreeConfigXgBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        controlViewModel.controlViewWidth.observe(this) {
            // Reassigning the params makes the slider lay out again at the new width.
            binding.sbStrength1.layoutParams.width = it
            binding.sbStrength1.layoutParams = binding.sbStrength1.layoutParams
        }

        controlViewModel.stopDevice.observe(this) {
            progress = 0
            bleManager?.startBroadcast(getPjStopCommand(deviceId))
        }

        binding.sbStrength1.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, value: Int, fromUser: Boolean) {
                // Values below 2 show the pause label: for example, 1 shows it while 7 shows "7".
                progress = value
                binding.sbStrength1.setThumbText(if (value < 2) getString(R.string.control_pause_short) else progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
            }

            // Commands go out only on release, so dragging from 0 to 40 sends a single command
            // built from the last progress, 40.
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                modeFragment?.binding?.run {
                    modeTs1.isSelected = false
                    modeMr1.isSelected = false
                }

                // Levels below 2 mean "paused", so send the stop command instead
                val command = if (progress < 2) getPjStopCommand(deviceId) else getPjCommandByProgress(deviceId, progress)
                bleManager?.startBroadcast(command, false)

            }
        })
    }

    override fun initView() {
        // Starts on the pause label, matching the initial progress of 0.
        binding.sbStrength1.setThumbText(getString(R.string.control_pause_short))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no device_id key, deviceId stays 0.
        arguments?.getInt("device_id", 0)?.let {
            deviceId = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // In remote mode, no stop command is broadcast when the fragment is destroyed.
        if (!controlViewModel.isRemote) {
            bleManager?.startBroadcast(getPjStopCommand(deviceId))
        }
    }

    companion object

}

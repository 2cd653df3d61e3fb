/*
 * Shows a single strength seek bar for the device given by the "device_id" argument and broadcasts
 * a channel 1 command when the user releases it. A released position below 2 maps to
 * getSxStopCommand, and anything higher maps to getSxCommandByProgress. The shared activity view
 * model supplies the pane height and a global stop signal. On that signal the bar resets, a stop
 * is broadcast and the mode pane's modes are stopped. Outside a remote session the fragment
 * broadcasts a stop command when it is destroyed.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.databinding.FragmentFreeConfigThBinding
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

class FreeConfigThFragment : BaseViewBindingFragment<FragmentFreeConfigThBinding>() {

    companion object {
        private const val DEVICE_ID_KEY = "device_id"
    }

    val viewModel by activityViewModels<FreeConfigControlViewModel>()

    val bleManager by lazy {
        // In a remote session the manager sends the commands to the server instead.
        viewModel.getManager(deviceId)
    }

    private var strength1 = 0

    /**
     * Read from the arguments in onCreate. bleManager is lazy and captures whatever value deviceId
     * holds on first access.
     */
    @JvmField
    var deviceId: Int = 0

    private val modeFragment by lazy {
        // The provider result is cast to the mode pane type. A null result leaves modeFragment
        // null, and the mode-related calls below are then skipped.
        FreeConfigThProvider(this, 1).invoke() as FreeConfigModeThFragment?
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFreeConfigThBinding {
        return FragmentFreeConfigThBinding.inflate(inflater, container, false)
    }

    /**
     * The thumb starts on the short pause label, the same label used for positions 0 and 1.
     */
    override fun initView() {
        (binding as FragmentFreeConfigThBinding).sbStrength1.setThumbText(
            getString(
                R.string.control_pause_short
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceId = it.getInt(DEVICE_ID_KEY, 0)
        }
    }

    override fun initListener() {

        // Height is width / 2.6, truncated, so a width of 1300 gives 500.
        viewModel.controlViewWidth.observe(this) { width ->
            (binding as FragmentFreeConfigThBinding).root.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (width / 2.6).toInt(),
                )
        }

        // Unlike the two-channel pane, this observer broadcasts the channel 1 stop command itself
        // before stopping the modes.
        viewModel.stopDevice.observe(this) { stopDevice ->
            if (stopDevice) {
                (binding as FragmentFreeConfigThBinding).sbStrength1.progress = 0
                (binding as FragmentFreeConfigThBinding).sbStrength1.setThumbText(
                    getString(
                        R.string.control_pause_short
                    )
                )
                strength1 = 0
                bleManager?.startBroadcast(getSxStopCommand(deviceId), false)
                modeFragment?.stopAllMode()
            }
        }

        (binding as FragmentFreeConfigThBinding).sbStrength1.setOnSeekBarChangeListener(object :
            CustomSeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: CustomSeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                // Dragging only updates the label and the saved value. Values 0 and 1 show the
                // short pause label, and higher values show the number.
                strength1 = progress
                if (progress < 2) {
                    (binding as FragmentFreeConfigThBinding).sbStrength1.setThumbText(
                        getString(
                            R.string.control_pause_short
                        )
                    )
                } else {
                    (binding as FragmentFreeConfigThBinding).sbStrength1.setThumbText(
                        strength1.toString()
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                // A manual strength deselects the channel 1 mode buttons in the mode pane.
                modeFragment?.let {
                    (it.binding as FragmentFreeConfigModesBinding).modeTs1.isSelected = false
                    (it.binding as FragmentFreeConfigModesBinding).modeMr1.isSelected = false
                }
                // Example: releasing at 1 broadcasts the stop command, and releasing at 9
                // broadcasts getSxCommandByProgress(deviceId, 9).
                val command =
                    if (strength1 < 2) getSxStopCommand(deviceId) else getSxCommandByProgress(
                        deviceId,
                        strength1
                    )
                bleManager?.startBroadcast(command, false)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remote sessions skip the stop broadcast on destroy.
        if (!(viewModel.isRemote)) {
            bleManager?.startBroadcast(getSxStopCommand(deviceId))
        }
    }
}

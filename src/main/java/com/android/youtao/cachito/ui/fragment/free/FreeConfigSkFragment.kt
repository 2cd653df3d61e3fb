/*
 * Shows one or two strength seek bars for the device given by the "device_id" argument and turns
 * each released slider position into a device command. Channel 1 uses the Sx command helpers and
 * channel 2 the Pj helpers, and a position below 2 maps to that channel's stop command. Commands
 * go through BLEConnect for the connected device id and through the view model's manager
 * otherwise. The shared activity view model drives the pane height, opens the adapter once
 * permission is granted, and sends a global stop that resets both bars and asks the neighbouring
 * mode pane to stop its modes. When the fragment is destroyed outside a remote session it sends
 * stop commands for both channels.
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
import com.android.youtao.cachito.databinding.FragmentFreeConfigSkBinding
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import com.orhanobut.logger.Logger

class FreeConfigSkFragment : BaseViewBindingFragment<FragmentFreeConfigSkBinding>() {

    companion object {
        /**
         * Bundle key read in onCreate; if the key is missing, deviceId stays at 0.
         */
        private const val DEVICE_ID_KEY = "device_id"
    }

    val viewModel by activityViewModels<FreeConfigControlViewModel>()
    /**
     * Set from the arguments in onCreate. The lazy properties below read it on first access, so
     * touching them before onCreate would fix them to the default 0.
     */
    @JvmField
    var deviceId: Int = 0

    val bleManager by lazy {
        // In a remote session the manager sends the commands to the server instead.
        viewModel.getManager(deviceId)
    }

    val isConnectedMode by lazy {
        // Only id 41 is driven over the BLE connection (BLEConnect); the others are advertised.
        deviceId == 41
    }

    /**
     * Devices 34 and 35 have only the first channel, so the second bar's row is hidden and the
     * pane is half as tall.
     */
    private val isSingleSeekBar by lazy {
        (deviceId == 34 || deviceId == 35)
    }

    /**
     * Last progress of each bar. It is written while the user drags and read when the drag ends to
     * build the command.
     */
    private var strength1 = 0
    private var strength2 = 0

    private val modeFragment by lazy {
        // The mode pane of this device sits beside this one in the activity (viewModel.modeFragments).
        viewModel.modeFragments.filterIsInstance<FreeConfigModeSkFragment>().firstOrNull()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFreeConfigSkBinding {
        return FragmentFreeConfigSkBinding.inflate(inflater, container, false)
    }

    /**
     * Both thumbs start on the pause labels. For single-bar devices the second row is hidden,
     * though initListener still attaches its listener.
     */
    override fun initView() {
        (binding as FragmentFreeConfigSkBinding).sbStrength1.setThumbText(getString(R.string.control_pause))
        (binding as FragmentFreeConfigSkBinding).sbStrength2.setThumbText(getString(R.string.control_pause_short))
        if (isSingleSeekBar) {
            (binding as FragmentFreeConfigSkBinding).layoutSeekbar2.gone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceId = it.getInt(DEVICE_ID_KEY, 0)
        }
    }

    override fun initListener() {
        viewModel.isHasBlePermission.observe(this) {
            FreeConfigSkCallback(this, 0)(it)
            // Once permission is granted, the manager's adapter is opened; the callback ignores
            // its result.
            if (it) {
                activity?.let { activity ->
                    bleManager?.openAdapter(activity) { _, _ ->
                    }
                }
            }
        }

        // The pane height comes from the width published by the view model. A width of 1040 gives
        // 400 for single-bar devices (1040 / 2.6) and 800 otherwise (1040 / 1.3), truncated toward
        // zero.
        viewModel.controlViewWidth.observe(this) { width ->
            if (isSingleSeekBar) {
                (binding as FragmentFreeConfigSkBinding).root.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (width / 2.6).toInt(),
                    )
            } else {
                (binding as FragmentFreeConfigSkBinding).root.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (width / 1.3).toInt(),
                    )
            }
        }

        // On a global stop, both bars and their saved strengths go back to 0 and the mode pane
        // stops its modes. This observer sends no command through the manager itself.
        viewModel.stopDevice.observe(this) { stopDevice ->
            if (stopDevice) {
                (binding as FragmentFreeConfigSkBinding).sbStrength1.progress = 0
                (binding as FragmentFreeConfigSkBinding).sbStrength1.setThumbText(getString(R.string.control_pause))
                strength1 = 0

                (binding as FragmentFreeConfigSkBinding).sbStrength2.progress = 0
                (binding as FragmentFreeConfigSkBinding).sbStrength2.setThumbText(getString(R.string.control_pause_short))
                strength2 = 0
                modeFragment?.stopAllMode()
            }
        }

        (binding as FragmentFreeConfigSkBinding).sbStrength1.setOnSeekBarChangeListener(object :
            CustomSeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: CustomSeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                // While dragging, only the label and the saved value change; nothing is sent until
                // the touch ends. Values 0 and 1 show the short pause label, and 2 and above show
                // the number.
                strength1 = progress
                if (progress < 2) {
                    (binding as FragmentFreeConfigSkBinding).sbStrength1.setThumbText(
                        getString(
                            R.string.control_pause_short
                        )
                    )
                } else {
                    (binding as FragmentFreeConfigSkBinding).sbStrength1.setThumbText(
                        strength1.toString()
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                // A manual strength overrides any mode, so the channel 1 mode buttons in the mode
                // pane are deselected first.
                modeFragment?.let {
                    (it.binding as FragmentFreeConfigModesBinding).modeTs1.isSelected = false
                    (it.binding as FragmentFreeConfigModesBinding).modeMr1.isSelected = false
                }
                // Example: releasing at 1 gives getSxStopCommand(deviceId), and releasing at 7
                // gives getSxCommandByProgress(deviceId, 7).
                val command =
                    if (strength1 < 2) getSxStopCommand(deviceId) else getSxCommandByProgress(
                        deviceId,
                        strength1
                    )

                // The second argument is false for channel 1 here and true for channel 2 below,
                // matching the pairs used in onDestroy.
                if (isConnectedMode) {
                    BLEConnect.instance.sendConnectCommand(command, false)
                } else {
                    bleManager?.startBroadcast(command, false, true)
                }
            }

        })

        (binding as FragmentFreeConfigSkBinding).sbStrength2.setOnSeekBarChangeListener(object :
            CustomSeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: CustomSeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                strength2 = progress
                if (progress < 2) {
                    (binding as FragmentFreeConfigSkBinding).sbStrength2.setThumbText(
                        getString(
                            R.string.control_pause_short
                        )
                    )
                } else {
                    (binding as FragmentFreeConfigSkBinding).sbStrength2.setThumbText(
                        strength2.toString()
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                // Same flow as channel 1, but it clears the channel 2 mode buttons and uses the Pj
                // command helpers.
                modeFragment?.let {
                    (it.binding as FragmentFreeConfigModesBinding).modeTs2.isSelected = false
                    (it.binding as FragmentFreeConfigModesBinding).modeMr2.isSelected = false
                }
                // Example: releasing at 0 gives getPjStopCommand(deviceId), and releasing at 12
                // gives getPjCommandByProgress(deviceId, 12).
                val command = if (strength2 < 2) {
                    getPjStopCommand(deviceId)
                } else {
                    getPjCommandByProgress(deviceId, strength2)
                }

                if (isConnectedMode) {
                    BLEConnect.instance.sendConnectCommand(command, true)
                } else {
                    bleManager?.startBroadcast(command, true, true)
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("发送失控停止指令。。。")
        // Stop commands are sent only for local sessions. For the connected device they are sent
        // only while BLEConnect reports a connection, so a dropped link sends nothing here.
        if (!(viewModel.isRemote)) {
            if (isConnectedMode) {
                if (BLEConnect.instance.isConnected()) {
                    BLEConnect.instance.sendConnectCommand(getSxStopCommand(deviceId))
                    BLEConnect.instance.sendConnectCommand(getPjStopCommand(deviceId), true)
                }
            } else {
                // Other advertised devices get one stop broadcast for channel 1 and one for
                // channel 2, using the same false/true pairing as the seek bar listeners.
                if (deviceId != 34 && deviceId != 35) {
                    bleManager?.startBroadcast(getSxStopCommand(deviceId))
                    bleManager?.startBroadcast(getPjStopCommand(deviceId), true)
                } else {
                    // Devices 34 and 35 are stopped with a single stop-all command
                    bleManager?.stopAllControl(
                        when (deviceId) {
                            // The else arm that yields an empty string cannot be taken, because
                            // this branch is entered only for ids 34 and 35.
                            34 -> "710007**-0F00-####-0100-6400000002"
                            35 -> "71000B**-0F00-####-0100-6400000002"
                            else -> ""
                        }
                    )
                }
            }
        }
    }
}

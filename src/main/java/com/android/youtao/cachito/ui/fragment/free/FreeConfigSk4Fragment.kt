/*
 * Runs a two-slider strength control screen for one device, whose id comes from the fragment
 * arguments, and sends its commands through a BLE manager taken from the activity-scoped view
 * model. Moving a slider only updates the stored level and the thumb label. Releasing it clears
 * the matching selection in the mode fragment and broadcasts a command built from that level. The
 * shared view model also supplies the layout width, a stop signal and the mode fragment list.
 * setControlMode sets the pulse type and the motor label, and onDestroy stops all control unless
 * the session is remote.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.databinding.FragmentFreeConfigSk4Binding
import com.android.youtao.cachito.ext.dp
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.setSk4PulseType
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ResourcesUtils
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import com.orhanobut.logger.Logger

class FreeConfigSk4Fragment : BaseViewBindingFragment<FragmentFreeConfigSk4Binding>() {
    val viewModel: FreeConfigControlViewModel by activityViewModels()
    val controlKey = "710017**-0F00-####-0100-6400000002"
    /**
     * Resolved on first access with the current deviceId and cached after that, so it must first
     * be read after onCreate has set the id. Any exception gives null, and every call uses a safe
     * call, so commands are then skipped without error.
     */
    val bleManager by lazy {
        try {
            viewModel.getManager(deviceId)
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Computed once, on first read: if the width is unset it counts as 0 and the slider is hidden.
     * For example, with a 1080 px screen and 110.dp = 330 px, the threshold is 748, so a width of
     * 700 hides the second slider.
     */
    private val hideSeekbar2 by lazy {
        val hidePjw =
            (viewModel.controlViewWidth.value ?: 0) < ResourcesUtils.screenWidth - 110.dp - 2
        if (hidePjw) {
            binding.layoutSeekbar2.gone()
        }
        hidePjw
    }
    /**
     * Cached first FreeConfigModeSk4Fragment in the view model's list, or null if there is none or
     * the lookup throws.
     */
    val modeFragment by lazy {
        try {
            viewModel.modeFragments.filterIsInstance<FreeConfigModeSk4Fragment>().firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    private var deviceId = 0
    private var strengthLevel1 = 0
    var strengthLevel2 = 0
    var modeIndex = 0

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFreeConfigSk4Binding.inflate(inflater, container, false)

    override fun initView() {
        binding.sbStrength1.setThumbText(getString(R.string.control_pause_short))
        binding.sbStrength2.setThumbText(getString(R.string.control_pause_short))
        setControlMode(0)
        if (hideSeekbar2) {
            binding.layoutSeekbar2.gone()
        }
    }

    override fun initListener() {
        // Only ever hides the second slider when the width drops below the threshold; nothing here
        // makes it visible again.
        viewModel.controlViewWidth.observe(this) {
            if (it < ResourcesUtils.screenWidth - 110.dp - 2) {
                binding.layoutSeekbar2.gone()
            }
        }
        viewModel.stopDevice.observe(this) {
            // The device is stopped and the thumb labels reset. Slider progress and the stored
            // strength levels keep their values.
            if (it) {
                bleManager?.stopAllControl(controlKey)
                resetThumb1()
                resetThumb2()
            }
        }
        binding.sbStrength1.setOnSeekBarChangeListener(object :
            CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 and 1 both show the pause label, matching the stop threshold used on
                // release.
                strengthLevel1 = progress
                binding.sbStrength1.setThumbText(if (progress < 2) getString(R.string.control_pause_short) else strengthLevel1.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                // Clears the first channel's mode buttons in the mode fragment, because manual
                // strength replaces any selected mode.
                modeFragment?.let {
                    it.binding.modeTs1.isSelected = false
                    it.binding.modeMr1.isSelected = false
                }
                // Levels below 2 send the stop command instead of a strength command, so a release
                // at 1 stops the output.
                val cmd = if (strengthLevel1 < 2) {
                    getSxStopCommand(deviceId)
                } else {
                    getSxCommandByProgress(deviceId, strengthLevel1)
                }
                bleManager?.startBroadcast(Command(cmd, 1000), false, true)
            }

        })
        binding.sbStrength2.setOnSeekBarChangeListener(object :
            CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, i: Int, fromUser: Boolean) {
                strengthLevel2 = i
                binding.sbStrength2.setThumbText(if (i < 2) getString(R.string.control_pause_short) else strengthLevel2.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                modeFragment?.let {
                    it.binding.modeTs2.isSelected = false
                    it.binding.modeMr2.isSelected = false
                }
                // Levels below 2 are sent as 0, and the same value also goes to Command's third
                // argument.
                val param = if (strengthLevel2 < 2) {
                    0
                } else {
                    strengthLevel2
                }
                // Unlike the first slider, this broadcast passes true as its first flag.
                bleManager?.startBroadcast(Command(sk4PjCommandByProgress(param), 1000, param), true, true)
            }

        })

        binding.sbTitle2.setOnDebouncedClick(FreeConfigSk4Callback(this, 2))
    }

    fun setControlMode(mode: Int) {
        modeIndex = mode
        // Modes 0 to 5 map to 52 to 57 in order, so mode 3 gives 55. Any other mode falls back to
        // 52 and the small pulse label, but modeIndex still keeps the raw value.
        val pulseType = when (mode) {
            0 -> 52
            1 -> 53
            2 -> 54
            3 -> 55
            4 -> 56
            5 -> 57
            else -> 52
        }
        setSk4PulseType(pulseType)
        binding.tvMotorName.text = when (modeIndex) {
            1 -> getString(R.string.control_mode_vibration)
            2 -> getString(R.string.control_mode_tap)
            3 -> getString(R.string.control_mode_curl)
            4 -> getString(R.string.control_mode_wriggle)
            5 -> getString(R.string.control_mode_large_pulse)
            else -> getString(R.string.control_mode_small_pulse)
        }
    }

    fun resetThumb1() {
        binding.sbStrength1.setThumbText(getString(R.string.control_pause_short))
    }

    fun resetThumb2() {
        binding.sbStrength2.setThumbText(getString(R.string.control_pause_short))
    }

    companion object {}

    /**
     * Sends stop-all on teardown only for local sessions; remote sessions leave the device
     * running.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.d("发送失控停止指令。。。")
        if (!viewModel.isRemote) {
            bleManager?.stopAllControl(controlKey)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "device_id" key leaves deviceId at 0.
        arguments?.let {
            deviceId = it.getInt("device_id")
        }
    }

}

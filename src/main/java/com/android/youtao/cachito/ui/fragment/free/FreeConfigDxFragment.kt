/*
 * Drives one device from four sliders. The first slider sends a single strength command built by
 * dxRtdCommandByProgress. The other three are combined into one command string. Each slider's
 * onProgressChanged only records the value and updates the thumb text, and sending happens in
 * onStopTrackingTouch, so one drag gives one broadcast when the finger lifts. Commands go out
 * through the BleAdvertiserManager that the shared activity view model returns for deviceId, and
 * releasing a slider also clears the selection in the mode pane.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.databinding.FragmentFreeConfigDxBinding
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.toTwoHexString
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import kotlin.math.roundToInt

class FreeConfigDxFragment : BaseViewBindingFragment<FragmentFreeConfigDxBinding>() {

    @JvmField
    var deviceId: Int = 0
    /**
     * Latest progress of each slider, read only when a command is built on release.
     */
    var strength1 = 0
    private var strength2 = 0
    private var strength3 = 0
    private var strength4 = 0
    @JvmField
    var dxMode = 0
    val viewModel: FreeConfigControlViewModel by activityViewModels()
    // The mode pane of this device, placed by the activity (viewModel.modeFragments).
    val modeFragment: FreeConfigModeDxFragment? by lazy { FreeConfigDxProvider(this, 1).invoke() as FreeConfigModeDxFragment? }

    val deviceUuid = "710003**-1F00-####-0000-0000000000"
    /**
     * Resolved once on first use and then cached, so deviceId must already hold its argument value
     * by then; onCreate sets it before any slider can be released.
     */
    val advertiserManager: BleAdvertiserManager? by lazy {
        viewModel.getManager(deviceId)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ) = FragmentFreeConfigDxBinding.inflate(inflater, viewGroup, false)

    override fun initListener() {
        // Each width emission resizes the four slider rows.
        viewModel.controlViewWidth.observe(this) { DxFragmentCallback(this, 0)(it) }

        // On stop, all four sliders go back to 0 and the device is stopped.
        viewModel.stopDevice.observe(this) { isStop ->
            if (isStop == true) {
                Log.d("FreeConfigDxFragment", "stop device")
                // The four positions are zeroed first, and only then is DxFragmentCallback(this,
                // 1) invoked with the same flag.
                binding.sbStrength1.progress = 0
                binding.sbStrength2.progress = 0
                binding.sbStrength3.progress = 0
                binding.sbStrength4.progress = 0
                DxFragmentCallback(this, 1)(isStop)
            }
        }

        binding.sbStrength1.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                strength1 = progress
                binding.sbStrength1.setThumbText(strength1.toString())
                // Progress 0 and 1 both show the pause label instead of the number, matching the
                // send path below, which treats them as 0.
                if (progress < 2) {
                    binding.sbStrength1.setThumbText(getString(R.string.control_pause_short))
                }
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                // Deselects the two mode buttons directly on the mode pane's binding, whereas the
                // other three sliders call clearModeSelection.
                modeFragment?.binding?.modeTs1?.isSelected = false
                modeFragment?.binding?.modeMr1?.isSelected = false
                // values below 2 mean pause
                val currentStrength = if (strength1 < 2) 0 else strength1
                // For example, releasing at 1 sends the command for 0, and releasing at 37 sends
                // the one for 37; the same value is also passed as the third Command argument.
                val command = dxRtdCommandByProgress(currentStrength)
                val commandObj = Command(command, 1000, currentStrength)
                advertiserManager?.startBroadcast(commandObj, true, true)
            }
        })

        binding.sbStrength2.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                strength2 = progress
                binding.sbStrength2.setThumbText(strength2.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                modeFragment?.clearModeSelection()
                onSsSliderChange()
            }
        })

        binding.sbStrength3.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                strength3 = progress
                binding.sbStrength3.setThumbText(strength3.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                modeFragment?.clearModeSelection()
                onSsSliderChange()
            }
        })

        binding.sbStrength4.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                strength4 = progress
                binding.sbStrength4.setThumbText(strength4.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                modeFragment?.clearModeSelection()
                onSsSliderChange()
            }
        })

        // Clicks on the first title pass through setOnDebouncedClick before reaching
        // DxFragmentCallback(this, 2).
        binding.sbTitle1.setOnDebouncedClick(DxFragmentCallback(this, 2))
    }

    /**
     * Rebuilds the whole command from all three stored values each time, so releasing any one
     * slider also resends the current values of the other two.
     */
    private fun onSsSliderChange() {
        Log.d("onSsSliderChange", "距离:${strength2},伸出速度: ${strength3},缩回速度:${strength4}")
        // maps distance 1..100 onto 14..72
        val s2 = (14 + (strength2 - 1) * 58 / 99f).roundToInt()
        // Worked: strength2 at 1 gives 14; at 50 it gives 14 + 49*58/99 = 42.71, rounded to 43; at
        // 100 it gives 72. The multiply is done in Int before the division by 99f. At 0 the
        // formula would give 13, so that case is forced to 0 here.
        val hexStrength2 = if (strength2 <= 0) 0 else s2
        val hexStrength2String = hexStrength2.toTwoHexString()

        // Scales by 0.15, and roundToInt rounds halves up: 100 gives 15, 10 gives 1.5 and so 2,
        // and 3 gives 0.45 and so 0.
        val s3 = (strength3 * 0.15f).roundToInt()
        // A scaled value of 0 or less is sent as 2, while a scaled 1 (progress 7 gives 1.05)
        // passes through unchanged; the same rule applies to strength4 below.
        val hexStrength3 = if (s3 <= 0) 2 else s3
        val hexStrength3String = hexStrength3.toTwoHexString()

        val s4 = (strength4 * 0.15f).roundToInt()
        val hexStrength4 = if (s4 <= 0) 2 else s4
        val hexStrength4String = hexStrength4.toTwoHexString()

        // The three parts are joined in the order strength2, strength3, strength4, between a fixed
        // prefix and a fixed suffix.
        val command =
            "710003**-8800-####-0000-${hexStrength2String}${hexStrength3String}${hexStrength4String}0000"
        val commandObj = Command(command, 1000)
        advertiserManager?.startBroadcast(commandObj, false, true)
    }

    /**
     * Also writes the mode to App.instance.dxRtdType, so other code reading it sees the last mode
     * set here. A value outside 0..4 is still stored as given but shows the generic vibration
     * label.
     */
    fun setDxMode(mode: Int) {
        dxMode = mode
        App.instance.dxRtdType = mode
        binding.tvMotorName.text = when (dxMode) {
            0 -> getString(R.string.control_daxiu_mode_vibration31)
            1 -> getString(R.string.control_daxiu_mode_vibration35)
            2 -> getString(R.string.control_daxiu_mode_curl)
            3 -> getString(R.string.control_daxiu_mode_wriggle)
            4 -> getString(R.string.control_daxiu_mode_tap)
            else -> getString(R.string.control_mode_vibration)
        }
    }

    /**
     * Starts the first two sliders with the pause label and sets mode 0, which also writes 0 to
     * App.instance.dxRtdType.
     */
    override fun initView() {
        binding.sbStrength1.setThumbText(getString(R.string.control_pause_short))
        binding.sbStrength2.setThumbText(getString(R.string.control_pause_short))
        setDxMode(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, or without the key, deviceId stays 0.
        arguments?.let {
            deviceId = it.getInt("device_id", 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops control through deviceUuid only in local use; when viewModel.isRemote is true, the
        // call is skipped.
        if (!viewModel.isRemote) {
            advertiserManager?.stopAllControl(deviceUuid)
        }
    }

    /**
     * Only the label changes; the slider's progress and strength1 keep their values.
     */
    fun resetStrength1Thumb() {
        binding.sbStrength1.setThumbText(getString(R.string.control_pause_short))
    }

    fun resetStrength2Thumb() {
        binding.sbStrength2.setThumbText(getString(R.string.control_pause_short))
    }

    companion object

}

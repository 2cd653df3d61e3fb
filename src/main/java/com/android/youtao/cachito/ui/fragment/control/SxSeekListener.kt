/*
 * Handles the speed seek bar. While the bar is dragged, it writes the value into the shared IntRef
 * and labels the thumb with that value, or with a pause label below 2. On release it clears the
 * fragment's mode, play, DIY, switch and header states, then sends either modeCode or a speed
 * command.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ui.view.CustomSeekBar
import kotlin.jvm.internal.Ref

class SxSeekListener(
    private val progress: Ref.IntRef,
    private val fragment: ControlManbuFragment
) : CustomSeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: CustomSeekBar, i: Int, b: Boolean) {
        // The IntRef is passed in from outside, so the last dragged value can also be read outside
        // this listener.
        progress.element = i
        if (i < 2) {
            fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
        } else {
            fragment.binding.seekBarSx.setThumbText(progress.element.toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
        // The resets run before either send, so they also happen when progress is below 2.
        fragment.resetModeAdapter()
        fragment.resetPlayViews()
        fragment.resetDiySelection()
        fragment.uncheckHfSwitch()
        fragment.resetHeaderSelection()
        // Values 0 and 1 mean pause. For example, releasing at 1 sends modeCode, while releasing
        // at 5 sends getSxCommandByProgress(deviceId, 5).
        if (progress.element < 2) {
            fragment.sendCommand(fragment.modeCode, null, false)
            return
        }
        val sxCommand =
            getSxCommandByProgress(fragment.deviceId, progress.element)
        fragment.sendCommand(sxCommand, null, false)
    }
}

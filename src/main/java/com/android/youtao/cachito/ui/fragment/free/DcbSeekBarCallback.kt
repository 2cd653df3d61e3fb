package com.android.youtao.cachito.ui.fragment.free

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getSxStopCommand

/**
 * Type 0 treats value as a width and requires an Int, or the cast throws. Any other type ignores
 * value and stops the device.
 */
class DcbSeekBarCallback(private val fragment: FreeConfigDcbFragment, private val type: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            // Control view width changed: resize the seek bar row
            0 -> {
                val layoutParams = fragment.binding.layoutSeekbar1.layoutParams
                layoutParams.width = value as Int
                fragment.binding.layoutSeekbar1.layoutParams = fragment.binding.layoutSeekbar1.layoutParams
            }

            // Device stopped: broadcast the stop command and reset the thumb text
            else -> {
                fragment.bleManager?.startBroadcast(getSxStopCommand(fragment.deviceId))
                fragment.binding.sbStrength1.setThumbText(fragment.getString(R.string.control_pause_short))
            }
        }
    }

}

package com.android.youtao.cachito.ui.fragment.free

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BLEConnect

/**
 * The type order is the reverse of DcbSeekBarCallback. Type 0 stops the device over the connection
 * rather than a broadcast, and any other type expects an Int width.
 */
class MbFragmentCallback(private val fragment: FreeConfigMbFragment, private val type: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            // Device stopped: send the stop command and reset the thumb text
            0 -> {
                BLEConnect.getInstance().sendConnectCommand(getSxStopCommand(fragment.deviceId))
                fragment.binding.sbStrength1.setThumbText(fragment.getString(R.string.control_pause_short))
            }

            // Control view width changed: resize the seek bar row
            else -> {
                val layoutParams = fragment.binding.layoutSeekbar1.layoutParams
                layoutParams.width = value as Int
                fragment.binding.layoutSeekbar1.layoutParams = fragment.binding.layoutSeekbar1.layoutParams
            }
        }
    }

}

/*
 * For FreeConfigXgFragment, type 0 applies an Int width to the seekbar layout. Any other type
 * broadcasts the getPjStopCommand command for deviceId and shows the short pause label.
 */
package com.android.youtao.cachito.ui.fragment.free

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getPjStopCommand

class FreeConfigXgCallback(private val fragment: FreeConfigXgFragment, private val type: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val width = value as Int
                fragment.binding.layoutSeekbar1.layoutParams.width = width
                // Assigning layoutParams back makes the view lay itself out with the new width.
                fragment.binding.layoutSeekbar1.layoutParams = fragment.binding.layoutSeekbar1.layoutParams
            }

            else -> {
                // If bleManager is null, nothing is broadcast, but the label still changes.
                fragment.bleManager?.startBroadcast(getPjStopCommand(fragment.deviceId))
                fragment.binding.sbStrength1.setThumbText(fragment.getString(R.string.control_pause_short))
            }
        }
    }

}

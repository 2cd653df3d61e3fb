/*
 * Handles three kinds of event for FreeConfigSkFragment, picked by the type given to the
 * constructor. Type 0 starts a BLE scan. Type 1 applies one width to both seekbar layouts. Any
 * other type stops output and sets both thumbs to show pause labels. The stop path reads the
 * fragment's isConnectedMode and deviceId to choose between sending through BLEConnect and
 * broadcasting through bleManager.
 */
package com.android.youtao.cachito.ui.fragment.free

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BLEConnect

class FreeConfigSkCallback(private val fragment: FreeConfigSkFragment, private val type: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // A scan starts only when the value is true and the fragment is in connected mode.
                if (value as Boolean && fragment.isConnectedMode) {
                    BLEConnect.instance.scan()
                }
            }

            1 -> {
                val width = value as Int
                // Assigning layoutParams back to itself calls the setter, which makes the view lay
                // itself out again; changing the width alone would not take effect.
                fragment.binding.layoutSeekbar1.layoutParams.width = width
                fragment.binding.layoutSeekbar1.layoutParams = fragment.binding.layoutSeekbar1.layoutParams
                fragment.binding.layoutSeekbar2.layoutParams.width = width
                fragment.binding.layoutSeekbar2.layoutParams = fragment.binding.layoutSeekbar2.layoutParams
            }

            else -> {
                // In connected mode both stop commands go through BLEConnect, the second with the
                // true flag. Otherwise bleManager is used, and if it is null nothing is sent.
                if (fragment.isConnectedMode) {
                    BLEConnect.instance.sendConnectCommand(getSxStopCommand(fragment.deviceId))
                    BLEConnect.instance.sendConnectCommand(getPjStopCommand(fragment.deviceId),true)
                } else {
                    // Device ids 34 and 35 use a fixed string for each device with stopAllControl,
                    // instead of the two stop commands.
                    if (fragment.deviceId == 35 || fragment.deviceId == 34) {
                        val cmd = when (fragment.deviceId) {
                            34 -> {
                                "710007**-0F00-####-0100-6400000002"
                            }

                            35 -> {
                                "71000B**-0F00-####-0100-6400000002"
                            }

                            else -> ""
                        }
                        fragment.bleManager?.stopAllControl(cmd)
                    } else {
                        fragment.bleManager?.startBroadcast(getSxStopCommand(fragment.deviceId))
                        fragment.bleManager?.startBroadcast(getPjStopCommand(fragment.deviceId), true)
                    }
                }
                // The pause labels are set on every stop path, even when bleManager is null.
                fragment.binding.sbStrength1.setThumbText(fragment.getString(R.string.control_pause))
                fragment.binding.sbStrength2.setThumbText(fragment.getString(R.string.control_pause_short))
            }
        }
    }

}

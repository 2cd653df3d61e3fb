/*
 * Acts as one callback for observers and click listeners of the common control screen, with
 * `branch` fixed at construction choosing what `invoke` does with its argument. Branches 0 and 2
 * take a pair of mode lists and pass them to `showModes`, and branch 0 falls back to observing
 * database modes through a new branch-2 handler. Branch 1 turns an integer progress into a
 * broadcast command, branches 3 and 4 react to boolean signals, and branch 5 lays out up to three
 * DIY slots. The remaining branches take a clicked view. All work runs against the fragment's
 * fields and bindings through `with`, and the result is always `Unit`.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.ui.activity.VoiceVolumeAnimationActivity
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.orhanobut.logger.Logger

// Observers and click actions of the common control screen, selected by [branch].
class ControlCommonActionHandler(val controlFragment: ControlCommonFragment, val branch: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        with(controlFragment) {
            when (branch) {
                // The first list of the pair is the primary set of modes and the second is the
                // secondary set; both go to `showModes` in that order.
                0 -> ((p1 as Pair<List<CachitoMode>, List<CachitoMode>>).let { (primaryList, secondaryList) ->
                    // Nothing loaded yet: fall back to the modes stored in the database
                    if (primaryList.isEmpty() && secondaryList.isEmpty()) {
                        // The observer wraps each emission in a branch-2 handler, which shows the
                        // lists directly. An empty database result is therefore displayed as empty
                        // rather than triggering another fallback.
                        viewModel.modesByDataDb.observe(this, Observer {
                            ControlCommonActionHandler(controlFragment, 2)(it)
                        })
                    } else {
                        showModes(primaryList, secondaryList)
                    }
                })

                // The value is logged and then used only while the `swHfSx` switch is checked;
                // otherwise the whole branch does nothing beyond logging.
                1 -> ((p1 as Int).apply {
                    Log.d("AccelerometerGearManager", "${this}°")
                })
                    .let { value ->
                        if (binding.swHfSx.isChecked) {
                            binding.tvHfSxValue.text = "$value%"
                            // Values below 2 send the stop command instead of a progress command,
                            // so 0 and 1 stop output while 2 sends the command for 2. The label is
                            // still updated first, so it can read "1%" while stopped.
                            if (value < 2) {
                                BleAdvertiserHelper.startBroadcast(
                                    getSxStopCommand(deviceId),
                                    false
                                )
                            } else {
                                BleAdvertiserHelper.startBroadcast(
                                    getSxCommandByProgress(deviceId, value),
                                    false
                                )
                            }
                        }
                    }

                2 -> ((p1 as Pair<List<CachitoMode>, List<CachitoMode>>).let { (primaryList, secondaryList) ->
                    showModes(primaryList, secondaryList)
                })

                3 -> ((p1 as Boolean).apply {
                    if (this) {
                        // The advertiser is initialised only on `true`, using the fragment's
                        // remote flag, remote code and device id; `false` is ignored.
                        BleAdvertiserHelper.initialize(
                            mContext, BleDeviceOptions(
                                isRemote,
                                remoteCode,
                                deviceId
                            )
                        )
                    }
                })

                4 -> ((p1 as Boolean).apply {
                    if (this) {
                        Logger.d("停止设备控制", *arrayOf<Any>())
                        // Only a `true` signal resets the screen; `false` leaves it unchanged.
                        resetAll()
                    }
                })

                5 -> ((p1 as List<DiyItem>).apply {
                    // All three slots are hidden and deselected, and the add button is shown,
                    // before the list is applied. This stops a shorter list from leaving stale
                    // slots from an earlier one.
                    binding.garviVio1.isSelected = false
                    binding.garviVio2.isSelected = false
                    binding.garviVio3.isSelected = false
                    binding.garviVio1.visibility = View.GONE
                    binding.garviVio2.visibility = View.GONE
                    binding.garviVio3.visibility = View.GONE
                    binding.diyToAdd.visibility = View.VISIBLE
                    var index = 0
                    forEach {
                        // A null or empty name is replaced on the item itself, so the list element
                        // is changed, not just its display.
                        if (it.love_name.isNullOrEmpty()) {
                            it.love_name = getString(R.string.control_unnamed)
                        }
                        // `index++` is post-increment, so the first item fills slot 1. Items past
                        // the third still get a default name but are not placed in any slot.
                        when (index++) {
                            0 -> {
                                MultiTypeCallback.showLoveName(binding.garviVio1, 0, it)
                            }
                            1 -> {
                                MultiTypeCallback.showLoveName(binding.garviVio2, 0, it)
                            }
                            2 -> {
                                MultiTypeCallback.showLoveName(binding.garviVio3, 0, it)
                            }
                        }
                    }

                    // The add button is hidden only when at least three items exist; with two
                    // items it stays visible.
                    if (size >= 3) {
                        binding.diyToAdd.visibility = View.GONE
                    }
                    // Each slot's click handler captures this list and the slot's index. Listeners
                    // are attached even to slots that stay hidden.
                    binding.garviVio1.setOnDebouncedClick { ControlCommonDiyClick(controlFragment, this, 0)(it) }
                    binding.garviVio2.setOnDebouncedClick { ControlCommonDiyClick(controlFragment, this, 1)(it) }
                    binding.garviVio3.setOnDebouncedClick { ControlCommonDiyClick(controlFragment, this, 2)(it) }
                })

                6 -> (p1 as View).apply {
                    // The screen is reset before `RemoteActivity` is opened, and the device id is
                    // passed as an extra.
                    resetAll()
                    mContext.startActivity(Intent(mContext, RemoteActivity::class.java).apply {
                        putExtra("deviceId", deviceId)
                    })
                }

                7 -> (p1 as View).apply {
                    openDiyList()
                }

                // Branches 7 and 8 perform the same action.
                8 -> (p1 as View).apply {
                    openDiyList()
                }

                else -> (p1 as View).apply {
                    // Every branch value not matched above ends here, treats the argument as a
                    // view, and opens the voice-volume screen for this device.
                    mContext.startActivity(Intent(mContext, VoiceVolumeAnimationActivity::class.java).apply {
                        putExtra("deviceId", deviceId)
                    })
                }
            }
        }
        return Unit
    }
}

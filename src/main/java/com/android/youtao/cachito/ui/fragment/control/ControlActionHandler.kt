/*
 * Reacts to events from the control fragment, choosing the behaviour by the integer action code
 * fixed when the handler is built. Each call casts its input to the type that code expects: a Pair
 * of mode lists, a View, a list of DiyItem, an Int progress or a Boolean. Depending on the code,
 * it updates the fragment's views or view-model flags, sends BLE broadcasts, or opens another
 * activity. Codes can chain: code 0 builds a code-3 handler when it needs to fall back to stored
 * modes. The caller must match the input type to the code, or the cast throws ClassCastException.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.util.Log
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.ui.activity.AiCharacterListActivity
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.orhanobut.logger.Logger

class ControlActionHandler(
    private val fragment: ControlShikong4Fragment,
    private val action: Int
) : (Any?) -> Any? {
    /**
     * Always returns Unit, so the result only satisfies the (Any?) -> Any? signature.
     */
    override fun invoke(input: Any?): Any? {
        when (action) {
            0 -> {
                // Expects the first list to hold scene modes and the second to hold layer modes,
                // in the same order bindModeLists takes them.
                val modePair = input as Pair<*, *>
                val modesOne = modePair.first as List<CachitoMode>
                val modesTwo = modePair.second as List<CachitoMode>
                if (modesOne.isEmpty() && modesTwo.isEmpty()) {
                    // Nothing loaded yet: fall back to the modes stored in the local database
                    val modesObserver = ControlActionHandler(fragment, 3)
                    // The observer is tied to the fragment's lifecycle, and every emission from
                    // the database rebinds both lists through action 3.
                    fragment.viewModel.getModesByDataDb().observe(fragment) { modesObserver(it) }
                } else {
                    fragment.bindModeLists(
                        sceneList = modesOne,
                        layerList = modesTwo
                    )
                }
            }

            1 -> {
                val view = input as View
                // Only sets the stop flag and marks the stop layout selected; this code sends no
                // broadcast itself.
                fragment.viewModel.stopDeviceControl = true
                fragment.binding.layoutStop.isSelected = true
            }

            2 -> {
                val diyItems = input as List<DiyItem>
                // All three slots are cleared and hidden first, so a shorter list than last time
                // leaves no stale slot visible.
                fragment.binding.garviVio1.isSelected = false
                fragment.binding.garviVio2.isSelected = false
                fragment.binding.garviVio3.isSelected = false
                fragment.binding.garviVio1.visibility = View.GONE
                fragment.binding.garviVio2.visibility = View.GONE
                fragment.binding.garviVio3.visibility = View.GONE
                fragment.binding.diyToAdd.visibility = View.VISIBLE
                diyItems.forEachIndexed { index, diyItem ->
                    if (diyItem.love_name.isNullOrEmpty()) {
                        // Writes the fallback name into the item itself, so the click actions
                        // bound below see the same name that is shown.
                        diyItem.love_name = fragment.getString(R.string.control_unnamed)
                    }
                    // Only indexes 0 to 2 have a slot; items from the fourth on are not shown.
                    when (index) {
                        0 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio1, 0, diyItem)
                        1 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio2, 0, diyItem)
                        2 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio3, 0, diyItem)
                    }
                }
                // With three or more items every slot is filled, so the add button is hidden; for
                // example, two items leave it visible next to two slots.
                if (diyItems.size >= 3) {
                    fragment.binding.diyToAdd.visibility = View.GONE
                }
                // Click actions are rebound on every call, so each slot captures the latest list
                // together with its own index.
                fragment.binding.garviVio1.setOnDebouncedClick(action = DiyItemClickAction(fragment, diyItems, 0))
                fragment.binding.garviVio2.setOnDebouncedClick(action = DiyItemClickAction(fragment, diyItems, 1))
                fragment.binding.garviVio3.setOnDebouncedClick(action = DiyItemClickAction(fragment, diyItems, 2))
            }

            3 -> {
                val rawList = input as Pair<*, *>
                fragment.bindModeLists(
                    sceneList = rawList.first as List<CachitoMode>,
                    layerList = rawList.second as List<CachitoMode>
                )
            }

            4 -> {
                // The same progress drives both channels below; when both switches are checked,
                // one value sends two broadcasts.
                val progress = input as Int
                Log.d(
                    "AccelerometerGearManager",
                    progress.toString() + "°"
                )

                if (fragment.binding.swHfSx.isChecked) {
                    fragment.binding.tvHfSxValue.text = "$progress%"
                    // Progress 0 or 1 counts as off and sends the stop command; for example, 50
                    // sets the label to "50%" and sends the command built for 50.
                    if (progress < 2) {
                        BleAdvertiserHelper.startBroadcast(
                            getSxStopCommand(38),
                            false
                        )
                    } else {
                        BleAdvertiserHelper.startBroadcast(
                            getSxCommandByProgress(38, progress),
                            false
                        )
                    }
                }

                // The boolean passed to startBroadcast is true with the Pj commands and false with
                // the Sx ones, the same pairing the isPj argument uses elsewhere.
                if (fragment.binding.swHfRtd.isChecked) {
                    fragment.binding.tvHfRtdValue.text = "$progress%"
                    if (progress < 2) {
                        BleAdvertiserHelper.startBroadcast(
                            getPjStopCommand(38),
                            true
                        )
                    } else {
                        BleAdvertiserHelper.startBroadcast(
                            getPjCommandByProgress(38, progress),
                            true
                        )
                    }
                }
            }

            5 -> {
                val resume = input as Boolean
                if (resume) {
                    // The helper is initialized with the fragment's remote flag, remote code and
                    // device id before any scan starts.
                    BleAdvertiserHelper.initialize(
                        fragment.mContext,
                        BleDeviceOptions(fragment.isRemote, fragment.remoteCode, fragment.deviceId)
                    )
                    // Posting to the view defers the scan until queued view work has run; if the
                    // fragment has no view, no scan is started.
                    fragment.view?.post { fragment.startBleScan() }
                }
            }

            6 -> {
                val stop = input as Boolean
                if (stop) {
                    Logger.d("停止设备控制")
                    // Runs only when the flag is true; false input does nothing.
                    fragment.resetAllControls()
                }
            }

            7 -> {
                val view = input as View
                // Controls are reset before the remote screen opens, and the device id is passed
                // along as the "deviceId" extra.
                fragment.resetAllControls()
                val context = fragment.mContext
                Intent(context, RemoteActivity::class.java).let {
                    it.putExtra("deviceId", fragment.deviceId)
                    context.startActivity(it)
                }
            }

            8 -> {
                val view = input as View
                // Codes 8 and 9 lead to the same discovery mode.
                fragment.openDiscoveryMode()
            }

            9 -> {
                val view = input as View
                fragment.openDiscoveryMode()
            }

            else -> {
                // Every code not matched above ends here. It sets the stop flag but, unlike code
                // 7, does not call resetAllControls before opening the character list.
                val view = input as View
                fragment.viewModel.stopDeviceControl = true
                val context = fragment.mContext
                Intent(context, AiCharacterListActivity::class.java).let {
                    it.putExtra("deviceId", fragment.deviceId)
                    context.startActivity(it)
                }
            }
        }
        return Unit
    }
}

/*
 * Reacts to events from a control screen, as a single callback whose behaviour is fixed by the
 * integer type given at construction. The fragment creates one instance per event source and uses
 * it either as a LiveData observer, where data carries the new value, or as a plain callback. Most
 * branches read or write the fragment's shared state, such as deviceViewModel.stopDeviceControl,
 * rtdPaused and rtdProgress, and its view binding. Some branches then start a BLE broadcast
 * through BleAdvertiserHelper or open another activity. The runtime type of data depends on the
 * branch: a pair of mode lists, a Boolean, a DiyItem list or a Long.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visibleOrGone
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.ui.activity.AiCharacterListActivity
import com.android.youtao.cachito.ui.activity.DxOtaActivity
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.ui.activity.VideoMotionActivity
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.orhanobut.logger.Logger

class ControlDaXiuClickHandler(
    private val fragment: ControlDaXiuFragment,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        // data is cast without a check in each branch, so a value of another type than the branch
        // expects throws ClassCastException.
        when (type) {
            0 -> {
                val (orthodoxModes, loveModes) = data as Pair<List<CachitoMode>, List<CachitoMode>>
                // When both lists are empty, binding is deferred: a type-8 instance is registered
                // on the database LiveData, and it calls bindModes once that data arrives.
                if (orthodoxModes.isEmpty() && loveModes.isEmpty()) {
                    // Nothing cached yet: fall back to the modes stored in the local database
                    fragment.deviceViewModel.modesByDataDb.observe(
                        fragment,
                        Observer(ControlDaXiuClickHandler(fragment, 8))
                    )
                } else {
                    fragment.bindModes(orthodoxModes, loveModes)
                }
            }

            1 -> {
                // The flag is set before the activity starts, so device control is already marked
                // as stopped when the new screen appears.
                fragment.deviceViewModel.stopDeviceControl = true
                with(fragment.mContext) {
                    val i =
                        Intent(this, AiCharacterListActivity::class.java)
                    i.putExtra("deviceId", fragment.deviceId)
                    startActivity(i)
                }
            }

            2 -> {
                fragment.deviceViewModel.stopDeviceControl = true
                fragment.binding.layoutStop.isSelected = true
            }

            3 -> {
                BleAdvertiserHelper.sendDxFound();
                with(fragment.mContext) {
                    startActivity(Intent(this, DxOtaActivity::class.java))
                }
            }

            // Playback in the other sections is reset first, so only this control stays active.
            4 -> {
                fragment.stopRightPlay()
                fragment.resetTab2Play()
                fragment.resetDiySelection()
                // The pause toggle has two states. If rtdPaused is set, it is cleared, the bar
                // drops to 0 and a stop command is broadcast. Otherwise, and only when rtdProgress
                // is at least 2, the current progress is frozen and re-sent. With rtdProgress 1,
                // nothing further happens.
                if (fragment.rtdPaused) {
                    fragment.rtdPaused = false
                    fragment.binding.ivRtdPause.isSelected = false
                    fragment.binding.sbEnterStrength.progress = 0
                    fragment.binding.sbEnterStrength.setThumbText(
                        fragment.getString(
                            R.string.control_pause_short
                        )
                    )
                    BleAdvertiserHelper.startBroadcast(getPjStopCommand(fragment.deviceId), true)
                } else if (fragment.rtdProgress >= 2) {
                    fragment.rtdPaused = true
                    fragment.binding.ivRtdPause.isSelected = true
                    fragment.binding.sbEnterStrength.progress = fragment.rtdProgress
                    fragment.binding.sbEnterStrength.setThumbText(fragment.rtdProgress.toString())
                    // For example, with rtdProgress 5 the bar and its thumb text show 5, and a
                    // Command is built from dxRtdCommandByProgress(5) with 1000 and 5 as its other
                    // arguments.
                    val cmdBase = dxRtdCommandByProgress(fragment.rtdProgress)
                    val cmd = Command(cmdBase, 1000, fragment.rtdProgress)
                    BleAdvertiserHelper.startBroadcast(cmd, true, true)
                }
            }

            5 -> {
                // A false value leaves the advertiser as it is. Only true initialises it, with the
                // fragment's current remote, remoteCode and deviceId.
                if (data as Boolean) {
                    BleAdvertiserHelper.initialize(
                        fragment.mContext, BleDeviceOptions(
                            fragment.remote,
                            fragment.remoteCode,
                            fragment.deviceId
                        )
                    )
                }
            }

            6 -> {
                if (data as Boolean) {
                    Logger.d("停止设备控制")
                    fragment.resetAll()
                }
            }

            7 -> {
                // All three slots are first cleared, hidden and deselected, and the add button is
                // shown. Each slot is then filled again from the new list, so leftovers from a
                // previous, longer list are not kept.
                val diyItems = data as List<DiyItem>
                fragment.binding.garviVio1.isSelected = false
                fragment.binding.garviVio2.isSelected = false
                fragment.binding.garviVio3.isSelected = false
                fragment.binding.garviVio1.visibility = View.GONE
                fragment.binding.garviVio2.visibility = View.GONE
                fragment.binding.garviVio3.visibility = View.GONE
                fragment.binding.diyToAdd.visibility = View.VISIBLE
                diyItems.forEachIndexed { index, diyItem ->
                    if (diyItem.love_name.isNullOrEmpty()) {
                        // The placeholder name is written into the DiyItem itself, so the same
                        // list handed to the click handlers below carries it too.
                        diyItem.love_name = fragment.getString(R.string.control_unnamed)
                    }
                    // Only indices 0 to 2 have a slot, so items after the third are never shown.
                    when (index) {
                        0 -> MultiTypeCallback.showLoveName(
                            fragment.binding.garviVio1,
                            0,
                            diyItem
                        )

                        1 -> MultiTypeCallback.showLoveName(
                            fragment.binding.garviVio2,
                            0,
                            diyItem
                        )

                        2 -> MultiTypeCallback.showLoveName(
                            fragment.binding.garviVio3,
                            0,
                            diyItem
                        )
                    }
                }
                // Three or more items fill every slot, so the add button is hidden.
                if (diyItems.size >= 3) {
                    fragment.binding.diyToAdd.visibility = View.GONE
                }
                // Handlers are attached to all three slots whatever the list size, and each
                // receives the whole list and its own index.
                fragment.binding.garviVio1.setOnDebouncedClick(
                    DiyItemClickHandler(
                        fragment,
                        diyItems,
                        0
                    )
                )
                fragment.binding.garviVio2.setOnDebouncedClick(
                    DiyItemClickHandler(
                        fragment,
                        diyItems,
                        1
                    )
                )
                fragment.binding.garviVio3.setOnDebouncedClick(
                    DiyItemClickHandler(
                        fragment,
                        diyItems,
                        2
                    )
                )
            }

            // This is the deferred target registered by type 0. It binds whatever the database
            // gives, even two empty lists.
            8 -> {
                val (orthodoxModes, loveModes) = data as Pair<List<CachitoMode>, List<CachitoMode>>
                fragment.bindModes(orthodoxModes, loveModes)
            }

            9 -> {
                // data is in milliseconds. For example, 125000 gives 2 minutes and 5 seconds,
                // shown as "02:05". Minutes are not capped, so 6000000 shows "100:00", because
                // padStart only pads and never cuts.
                val time = data as Long
                val minutes = time / (60 * 1000)
                val seconds = time % (60 * 1000) / 1000
                fragment.binding.tvTemperatureCountdown.text =
                    "${minutes.toString().padStart(2, '0')}:${
                        seconds.toString().padStart(2, '0')
                    }"
                fragment.binding.tvTemperatureCountdown.visibleOrGone(true)
                Log.d("ControlDaXiuFragment", "倒计时： " + fragment.binding.tvTemperatureCountdown.text)
            }

            10 -> {
                // State is reset before the new screen starts, so nothing keeps running from this
                // one.
                fragment.resetAll()
                with(fragment.mContext) {
                    startActivity(Intent(this, VideoMotionActivity::class.java))
                }
            }

            11 -> {
                fragment.resetAll()
                with(fragment.mContext) {
                    startActivity(
                        Intent(
                            this,
                            RemoteActivity::class.java
                        ).putExtra("deviceId", fragment.deviceId)
                    )
                }
            }

            // Type 12 and any unlisted type behave the same and open discovery.
            12 -> {
                fragment.openDiscovery()
            }

            else -> {
                fragment.openDiscovery()
            }
        }
    }
}

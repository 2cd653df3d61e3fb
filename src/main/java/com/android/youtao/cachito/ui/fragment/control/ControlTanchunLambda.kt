/*
 * Serves as many different callbacks for ControlTanchunFragment, picking its behaviour by the
 * selector given at construction. Each selector casts param to its own type: mode-list pairs, a
 * DIY list, Booleans, an Int gear, or a Long in milliseconds. The mode lists and DIY buttons are
 * bound here, and the BLE advertiser is started or stopped. It also shows a countdown and opens
 * the remote, DIY-list or voice screens. When both cached mode lists are empty, it creates a
 * selector-6 instance of itself to bind the modes loaded from the database.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.util.Log
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visibleOrGone
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.ui.activity.VoiceVolumeAnimationActivity
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.orhanobut.logger.Logger

/** Lambdas extracted from [ControlTanchunFragment]. */
class ControlTanchunLambda(
    private val fragment: ControlTanchunFragment,
    private val selector: Int,
) : (Any?) -> Any? {
    /**
     * Always returns Unit, so callers cannot use the result.
     */
    override fun invoke(param: Any?): Any? {
        when (selector) {
            0     -> {
                // These are unchecked casts, so a pair of the wrong element type fails only later,
                // when the lists are read.
                val (meiri, tansuo) = param as Pair<List<CachitoMode>, List<CachitoMode>>
                if (meiri.isEmpty() && tansuo.isEmpty()) {
                    // Nothing cached yet: fall back to the modes stored in the local database
                    val onModes = ControlTanchunLambda(fragment, 6)
                    // Every empty pair adds another observer. Each observer is tied to the
                    // fragment's lifecycle and binds whatever the database emits.
                    fragment.viewModel.getModesByDataDb().observe(fragment) { onModes(it) }
                } else {
                    fragment.bindModeLists(meiri, tansuo)
                }
            }
            1     -> {
                val diyList = param as List<DiyItem>
                // All three buttons are cleared and hidden first, so buttons for removed items do
                // not keep a stale state or stay visible.
                fragment.binding.garviVio1.isSelected = false
                fragment.binding.garviVio2.isSelected = false
                fragment.binding.garviVio3.isSelected = false
                fragment.binding.garviVio1.visibility = View.GONE
                fragment.binding.garviVio2.visibility = View.GONE
                fragment.binding.garviVio3.visibility = View.GONE
                fragment.binding.diyToAdd.visibility = View.VISIBLE

                // Only the first three items get a button; any further items are ignored here.
                diyList.forEachIndexed { index, item ->
                    if (item.love_name.isNullOrEmpty()) {
                        // The placeholder name is written into the item itself, so later readers
                        // of the list also see it.
                        item.love_name = fragment.getString(R.string.control_unnamed)
                    }
                    when (index) {
                        0    -> MultiTypeCallback.showLoveName(fragment.binding.garviVio1, 0, item)
                        1    -> MultiTypeCallback.showLoveName(fragment.binding.garviVio2, 0, item)
                        2    -> MultiTypeCallback.showLoveName(fragment.binding.garviVio3, 0, item)
                    }
                }
                // For example, a list of two items leaves the add button visible, and a list of
                // three or more hides it.
                if (diyList.size >= 3) fragment.binding.diyToAdd.visibility = View.GONE

                // Click handlers are set on all three buttons whatever the list size; buttons with
                // no item simply stay hidden.
                val diyClick1 = ControlTanchunDiyClickHandler(fragment, diyList, 0)
                fragment.binding.garviVio1.setOnDebouncedClick { diyClick1(it) }
                val diyClick2 = ControlTanchunDiyClickHandler(fragment, diyList, 1)
                fragment.binding.garviVio2.setOnDebouncedClick { diyClick2(it) }
                val diyClick3 = ControlTanchunDiyClickHandler(fragment, diyList, 2)
                fragment.binding.garviVio3.setOnDebouncedClick { diyClick3(it) }
            }
            2     -> {
                if (param as Boolean) {
                    // Options are built from the fragment's remote flag, remote code and device id
                    // at the moment the callback fires.
                    BleAdvertiserHelper.initialize(fragment.mContext, BleDeviceOptions(fragment.isRemote, fragment.remoteCode, fragment.deviceId))
                }
            }
            3     -> {
                if (param as Boolean) {
                    Logger.d("停止设备控制")
                    fragment.resetAllModes()
                }
            }
            4     -> {
                val currentGear = param as Int
                Log.d("AccelerometerGearManager", "$currentGear°")
                // Gear changes are ignored, and the label left unchanged, unless the swHfSx switch
                // is on.
                if (fragment.binding.swHfSx.isChecked) {
                    fragment.binding.tvHfSxValue.text = "${currentGear}%"
                    // Gears 0 and 1 send the stop command; gear 2 and above send the progress
                    // command for that gear.
                    if (currentGear < 2)
                        BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId), false)
                    else
                        BleAdvertiserHelper.startBroadcast(getSxCommandByProgress(fragment.deviceId, currentGear), false)
                }
            }
            5     -> {
                val remainingTime = param as Long
                // Integer division drops leftover milliseconds. For example, 125000 ms gives 2
                // minutes and 5 seconds, shown as "02:05". A value over 99 minutes shows three
                // minute digits.
                val minutes = remainingTime / 1000 / 60
                val seconds = remainingTime / 1000 % 60
                fragment.binding.tvTemperatureCountdown.text =
                    "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
                fragment.binding.tvTemperatureCountdown.visibleOrGone(true)
                Log.d("ControlDaXiuFragment", "倒计时： ${fragment.binding.tvTemperatureCountdown.text}")
            }
            6     -> {
                val (meiri, tansuo) = param as Pair<List<CachitoMode>, List<CachitoMode>>
                // There is no empty check here, so database results are bound even when both lists
                // are empty.
                fragment.bindModeLists(meiri, tansuo)
            }
            7     -> {
                // Running modes are reset before the remote screen opens, so nothing keeps
                // broadcasting behind it.
                fragment.resetAllModes()
                fragment.mContext.startActivity(Intent(fragment.mContext, RemoteActivity::class.java).apply {
                    putExtra("deviceId", fragment.deviceId)
                })
            }
            8     -> {
                fragment.openDiyList()
            }
            // Selectors 8 and 9 do the same thing.
            9     -> {
                fragment.openDiyList()
            }
            else  -> {
                // Any selector not matched above, including negative ones, opens the voice
                // animation screen.
                fragment.mContext.startActivity(Intent(fragment.mContext, VoiceVolumeAnimationActivity::class.java).apply {
                    putExtra("deviceId", fragment.deviceId)
                })
            }
        }
        return Unit
    }
}

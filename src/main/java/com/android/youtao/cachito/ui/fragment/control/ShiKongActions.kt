/*
 * Provides one callable that serves as click handler, LiveData observer and value callback for
 * ControlShiKongFragment. The caseId given at construction selects the behaviour, and each case
 * casts its value to the type it expects, so callers must pass a matching value. Cases open the
 * custom-mode list, fill the mode header, show a version picker, start the BLE advertiser, reset
 * modes, broadcast gear commands or open the remote screen. The remaining case lays out up to
 * three custom-mode slots.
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
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.isDarkTheme
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger

class ShiKongActions(private val fragment: ControlShiKongFragment, private val caseId: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val fragment = fragment
        when (caseId) {
            8 -> {
                // The View is only cast and not used further; a value of another type throws
                // ClassCastException.
                value as View
                fragment.openDiyList()
            }

            0 -> {
                // Expects a pair of two mode lists. The casts on the list elements are unchecked.
                val pair = value as Pair<*, *>
                val first = pair.first as List<CachitoMode>
                val second = pair.second as List<CachitoMode>
                // nothing cached yet: wait for the modes from the database
                if (first.isEmpty() && second.isEmpty()) {
                    // A new instance with case 6 observes the database modes, using the fragment
                    // as lifecycle owner. It builds the header from each pair that LiveData emits.
                    fragment.viewModel.modesByDataDb.observe(fragment, Observer(ShiKongActions(fragment, 6)))
                } else {
                    fragment.setupModeHeader(first, second)
                }
            }

            6 -> {
                value as Pair<*, *>
                fragment.setupModeHeader(value.first as List<CachitoMode>, value.second as List<CachitoMode>)
            }

            // Behaves the same as case 8.
            7 -> {
                value as View
                fragment.openDiyList()
            }

            1 -> {
                value as View
                // bottom list to choose the control version
                val builder = XPopup.Builder(fragment.mContext)
                builder.a.k = isDarkTheme(fragment.mContext)
                builder.d(!isDarkTheme(fragment.mContext))
                builder.c(!isDarkTheme(fragment.mContext))
                // A choice in the list is handled by a ControlModeListener bound to this fragment.
                // The two version strings are offered in this order.
                builder.a(
                    fragment.getString(R.string.control_select_version), listOf(
                        fragment.getString(R.string.control_out_of_control_2),
                        fragment.getString(
                            R.string.control_out_of_control_25
                        )
                    ).toTypedArray(), ControlModeListener(fragment)
                ).r()
            }

            2 -> {
                // Only true starts advertising, using the fragment's remote, remoteCode and
                // deviceId; false does nothing.
                value as Boolean
                if (value) {
                    BleAdvertiserHelper.initialize(
                        fragment.mContext, BleDeviceOptions(fragment.remote, fragment.remoteCode,
                            fragment.deviceId)
                    )
                }
            }

            3 -> {
                value as Boolean
                // Only true resets the modes.
                if (value) {
                    Logger.d("停止设备控制")
                    fragment.resetAllModes()
                }
            }

            4 -> {
                // The value is a percentage that drives every enabled switch. Below 2 a stop
                // command is sent, so 1 stops and 2 sends the progress command.
                value as Int
                Log.d("AccelerometerGearManager", "$value°")
                // The two switches are checked independently, so with both on, one value drives
                // both broadcasts. The first broadcast passes false and the second passes true.
                if (fragment.binding.swHfSx.isChecked) {
                    fragment.binding.tvHfSxValue.text = "$value%"
                    if (value < 2) {
                        BleAdvertiserHelper.startBroadcast(
                            getSxStopCommand(fragment.deviceId),
                            false
                        )
                    } else {
                        BleAdvertiserHelper.startBroadcast(
                            getSxCommandByProgress(fragment.deviceId, value), false
                        )
                    }
                }
                if (fragment.binding.swHfPj.isChecked) {
                    fragment.binding.tvHfPjValue.text = "$value%"
                    if (value < 2) {
                        BleAdvertiserHelper.startBroadcast(
                            getPjStopCommand(fragment.deviceId),
                            true
                        )
                    } else {
                        BleAdvertiserHelper.startBroadcast(
                            getPjCommandByProgress(fragment.deviceId, value), true
                        )
                    }
                }
            }

            5 -> {
                value as View
                // Modes are reset before the remote screen opens, and deviceId is passed to it as
                // an extra.
                fragment.resetAllModes()
                with(fragment) {
                    mContext.startActivity(Intent(mContext, RemoteActivity::class.java).apply {
                        putExtra("deviceId", deviceId)
                    })
                }
            }

            else -> {
                // Default case for any other caseId. It expects a list of DiyItem, and the list
                // must not be null.
                val list = value as List<DiyItem>?
                fragment.binding.let {
                    it.garviVio1.isSelected = false
                    it.garviVio2.isSelected = false
                    it.garviVio3.isSelected = false
                    it.garviVio1.visibility = View.GONE
                    it.garviVio2.visibility = View.GONE
                    it.garviVio3.visibility = View.GONE
                    it.diyToAdd.visibility = View.VISIBLE
                }
                for ((index, diyItem) in list!!.withIndex()) {
                    // A null or empty name is replaced inside the item itself, so the click
                    // listeners below see the replaced name.
                    if (diyItem.love_name.isNullOrEmpty()) {
                        diyItem.love_name = fragment.getString(R.string.control_unnamed)
                    }
                    // Only indexes 0 to 2 have a slot, so items after the third are not shown.
                    when (index) {
                        0 -> {
                            MultiTypeCallback.showLoveName(fragment.binding.garviVio1, 0, diyItem)
                        }

                        1 -> {
                            MultiTypeCallback.showLoveName(fragment.binding.garviVio2, 0, diyItem)
                        }

                        2 -> {
                            MultiTypeCallback.showLoveName(fragment.binding.garviVio3, 0, diyItem)
                        }
                    }
                }
                // at most three custom modes, so adding is hidden once all are used
                if (list.size >= 3) {
                    fragment.binding.diyToAdd.visibility = View.GONE
                }
                // Each slot's click builds a DiyItemClickListener with the whole list and the
                // slot's position. The second slot, for example, passes 1.
                fragment.binding.garviVio1.setOnDebouncedClick {
                    DiyItemClickListener(fragment, list, 
0).invoke(it)
                }
                fragment.binding.garviVio2.setOnDebouncedClick {
                    DiyItemClickListener(fragment, list, 
1).invoke(it)
                }
                fragment.binding.garviVio3.setOnDebouncedClick {
                    DiyItemClickListener(fragment, list, 
2).invoke(it)
                }
            }
        }
    }
}

/*
 * Routes every observer callback and click for ControlShikong35Fragment through one callable type,
 * choosing the branch by the actionType fixed at construction. The same class can therefore be
 * wrapped in an Observer for LiveData, or called directly from a click. Each branch casts the
 * untyped data and the owner to the shape it expects, and a mismatch throws ClassCastException.
 * Branch 0 can register a new handler of type 3 on the database LiveData, so the database result
 * reaches bindModeLists through branch 3. Branch 2 turns the accelerometer gear into BLE commands
 * for whichever of the sx and pj switches is on.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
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
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.BottomDialog
import com.orhanobut.logger.Logger

/** ControlShikong35Fragment 的观察回调与点击处理器 */
class ControlShikong35ActionHandler(
    val owner: LifecycleOwner,
    val actionType: Int
) : (Any?) -> Unit {

    /**
     * The casts to List<CachitoMode> and List<DiyItem> are unchecked, so a list of the wrong
     * element type only fails when an element is used, not at the cast itself.
     */
    override fun invoke(data: Any?) {
        when (actionType) {
            0 -> {
                // mode lists, loaded from the database when both are empty
                val pair = data as Pair<*, *>
                val loveList = pair.first as List<CachitoMode>
                val dailyList = pair.second as List<CachitoMode>
                val fragment = owner as ControlShikong35Fragment
                // The database is queried only when both lists are empty; for example, an empty
                // love list with two daily modes is bound directly, and the love list stays empty.
                if (loveList.isEmpty() && dailyList.isEmpty()) {
                    fragment.viewModel.getModesByDataDb().observe(fragment, Observer(ControlShikong35ActionHandler(fragment, 3)))
                } else {
                    fragment.bindModeLists(loveList, dailyList)
                }
            }
            1 -> {
                // diy list
                val diyList = data as List<DiyItem>
                val fragment = owner as ControlShikong35Fragment
                // All three slots are cleared and hidden, and the add button is shown, before
                // refilling, so slots left from an earlier, longer list do not stay visible.
                fragment.binding.garviVio1.isSelected = false
                fragment.binding.garviVio2.isSelected = false
                fragment.binding.garviVio3.isSelected = false
                fragment.binding.garviVio1.visibility = View.GONE
                fragment.binding.garviVio2.visibility = View.GONE
                fragment.binding.garviVio3.visibility = View.GONE
                fragment.binding.diyToAdd.visibility = View.VISIBLE
                // Only indices 0 to 2 are shown and later items are ignored; a blank name is
                // overwritten in the item itself, so the placeholder also reaches the click
                // listeners below.
                diyList.forEachIndexed { index, item ->
                    if (item.love_name.isNullOrEmpty()) item.love_name = fragment.getString(R.string.control_unnamed)
                    when (index) {
                        0 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio1, 0, item)
                        1 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio2, 0, item)
                        2 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio3, 0, item)
                    }
                }
                // With two items the add button stays visible; with three or more it is hidden.
                if (diyList.size >= 3) fragment.binding.diyToAdd.visibility = View.GONE
                // Listeners are attached to all three slots, hidden ones included, each bound to
                // this list and its own index.
                fragment.binding.garviVio1.setOnDebouncedClick { DiyItemClickListener2(fragment, diyList, 0)(it) }
                fragment.binding.garviVio2.setOnDebouncedClick { DiyItemClickListener2(fragment, diyList, 1)(it) }
                fragment.binding.garviVio3.setOnDebouncedClick { DiyItemClickListener2(fragment, diyList, 2)(it) }
            }
            2 -> {
                // accelerometer gear
                val gear = data as Int
                Log.d("AccelerometerGearManager", "${gear}°")
                val fragment = owner as ControlShikong35Fragment
                // The label shows the raw gear; a gear below 2 sends the stop command, otherwise
                // the progress command, so gear 1 stops and gear 50 sends progress 50. The sx
                // commands pass false and the pj commands pass true; with both switches on, two
                // commands go out.
                if (fragment.binding.swHfSx.isChecked) {
                    fragment.binding.tvHfSxValue.text = "$gear%"
                    if (gear < 2) BLEConnect.getInstance().sendConnectCommand(getSxStopCommand(fragment.deviceId), false)
                    else BLEConnect.getInstance().sendConnectCommand(getSxCommandByProgress(fragment.deviceId, gear), false)
                }
                if (fragment.binding.swHfPj.isChecked) {
                    fragment.binding.tvHfPjValue.text = "$gear%"
                    if (gear < 2) BLEConnect.getInstance().sendConnectCommand(getPjStopCommand(fragment.deviceId), true)
                    else BLEConnect.getInstance().sendConnectCommand(getPjCommandByProgress(fragment.deviceId, gear), true)
                }
            }
            3 -> {
                // mode lists from the database
                val pair = data as Pair<*, *>
                val loveList = pair.first as List<CachitoMode>
                val dailyList = pair.second as List<CachitoMode>
                (owner as ControlShikong35Fragment).bindModeLists(loveList, dailyList)
            }
            4 -> {
                // init BLE and scan
                val start = data as Boolean
                // A false value does nothing.
                if (start) {
                    val fragment = owner as ControlShikong35Fragment
                    val ble = BLEConnect.getInstance()
                    // initBle runs for both the remote and the local case; only the local case
                    // checks for BLE support and scans.
                    ble.initBle(fragment.mContext, BleDeviceOptions(fragment.remote, fragment.remoteCode, fragment.deviceId))
                    if (!fragment.remote) {
                        // If ble is null, the safe call yields null rather than false, so this
                        // falls through to registering the listener and scanning.
                        if (ble.ble?.isSupportBle(fragment.mContext) == false) {
                            Toaster.show(fragment.getString(R.string.ble_device_not_supported_ble))
                        } else {
                            // The state listener is attached before scan() so that connection
                            // changes caused by the scan reach the fragment.
                            ble.setOnConnectState(Shikong35BleConnectStateListener(fragment))

                            ble.scan()
                        }
                    }
                }
            }
            5 -> {
                // stop device control
                val stop = data as Boolean
                // A false value is ignored.
                if (stop) {
                    Logger.d("停止设备控制")
                    (owner as ControlShikong35Fragment).resetAllStates()
                }
            }
            6 -> {
                // open the remote activity
                val fragment = owner as ControlShikong35Fragment
                // State is reset before RemoteActivity starts, and the device id travels under the
                // "deviceId" extra.
                fragment.resetAllStates()
                val intent = Intent(fragment.mContext, RemoteActivity::class.java)
                intent.putExtra("deviceId", fragment.deviceId)
                fragment.mContext.startActivity(intent)
            }
            // Types 7 and 8 behave the same.
            7, 8 -> {
                // open the diy list
                (owner as ControlShikong35Fragment).openDiyList()
            }
            else -> {
                // dismiss the bottom dialog
                (owner as BottomDialog).dismiss()
            }
        }
    }
}

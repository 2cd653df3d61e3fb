/*
 * Handles many different events for ControlManbuFragment, with kind choosing the branch. Depending
 * on kind, the argument is cast to a mode-list pair, a DiyItem list, a Boolean, a Clock or an Int,
 * or it is ignored. The branches update the fragment's binding, drive the BLEConnect singleton,
 * open activities or show a bottom dialog. Kind 0 falls back to modes from the database when both
 * server lists are empty. It does so by observing them with a new kind-10 instance, which binds
 * whatever arrives without a second fallback. Kind 6 initialises BLE and then scans only for
 * devices that are not remote.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.Clock
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.ui.activity.BleListConnectActivity
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.ui.activity.VoiceVolumeAnimationActivity
import com.android.youtao.cachito.ui.activity.WebViewActivity
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.BottomDialog
import com.orhanobut.logger.Logger
import dev.utils.app.ResourceUtils

/**
 * A caller must pass the value type its kind expects, because each branch casts the argument
 * without checking it first.
 */
class ControlManbuCallback(private val kind: Int, private val fragment: ControlManbuFragment) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                it as Pair<List<CachitoMode>, List<CachitoMode>>
                val meirihotList = it.first
                val tansuoList = it.second
                // The database is used only when both lists are empty; if one list has items, both
                // are bound as they are.
                if (meirihotList.isEmpty() && tansuoList.isEmpty()) {
                    // The fragment is the lifecycle owner, so this observer stops with the
                    // fragment; kind 10 binds directly and never falls back again.
                    fragment.viewModel.getModesByDataDb()
                        .observe(fragment, Observer(ControlManbuCallback(10, fragment)))
                } else {
                    fragment.bindModeLists(meirihotList, tansuoList)
                }
            }

            1 -> {
                fragment.mContext.startActivity(Intent(fragment.mContext, BleListConnectActivity::class.java))
            }

            2 -> {
                fragment.mContext.startActivity(Intent(fragment.mContext, WebViewActivity::class.java).apply {
                    putExtra("webview_url", "https://guide.example/emergency-brake")
                    putExtra("webview_title", fragment.getString(R.string.control_emergency_brake_guide))
                })
            }

            3 -> {
                // Keys are durations in seconds and values are labels, so 5 * 60 = 300 maps to the
                // five-minute label. mutableMapOf keeps insertion order, so the values list comes
                // out shortest first.
                val carmin = mutableMapOf(
                    60 to fragment.getString(R.string.fmt_minutes, 1),
                    5 * 60 to fragment.getString(R.string.fmt_minutes, 5),
                    10 * 60 to fragment.getString(R.string.fmt_minutes, 10),
                    15 * 60 to fragment.getString(R.string.fmt_minutes, 15),
                    25 * 60 to fragment.getString(R.string.fmt_minutes, 25),
                    30 * 60 to fragment.getString(R.string.fmt_minutes, 30)
                )
                // Shorter choices use the same format, but 60 and 300 seconds get minute labels.
                val carseconds = mutableMapOf(
                    5 to fragment.getString(R.string.fmt_seconds, 5),
                    10 to fragment.getString(R.string.fmt_seconds, 10),
                    15 to fragment.getString(R.string.fmt_seconds, 15),
                    30 to fragment.getString(R.string.fmt_seconds, 30),
                    60 to fragment.getString(R.string.fmt_minutes, 1),
                    5 * 60 to fragment.getString(R.string.fmt_minutes, 5)
                )
                // Each label list is in the same order as its map's keys.
                val dialog = DeadTimePickBindingView(
                    fragment,
                    carmin.values.toMutableList(),
                    carseconds.values.toMutableList(),
                    carmin,
                    carseconds
                )

                BottomDialog.show(dialog).setCancelable(true)
                    .setAllowInterceptTouch(false)
                    .setBackgroundColorRes(R.color.dialog_bg)
                    .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
            }

            4 -> {
                // Without BLE permissions the scan is skipped. Permission is requested only when
                // the context is a DeviceControlActivity; otherwise nothing happens.
                if (!fragment.mContext.isGrantedBlePermissions) {
                    (fragment.mContext as? DeviceControlActivity)?.requestBlePermission()
                    return
                }
                BLEConnect.getInstance().scan()
            }

            5 -> {
                (it as List<DiyItem>).run {
                    // All three slots are reset before the new list is applied, so state from an
                    // earlier call is cleared first.
                    fragment.binding.garviVio1.isSelected = false
                    fragment.binding.garviVio2.isSelected = false
                    fragment.binding.garviVio3.isSelected = false

                    fragment.binding.garviVio1.visibility = View.GONE
                    fragment.binding.garviVio2.visibility = View.GONE
                    fragment.binding.garviVio3.visibility = View.GONE

                    fragment.binding.diyToAdd.visibility = View.VISIBLE

                    forEachIndexed { index, diyItem ->
                        if (diyItem.love_name.isNullOrEmpty()) {
                            diyItem.love_name = fragment.getString(R.string.control_unnamed)
                        }
                        // Only the first three items fill slots; items from index 3 onward are not
                        // shown.
                        when (index) {
                            0 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio1, 0, diyItem)
                            1 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio2, 0, diyItem)
                            2 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio3, 0, diyItem)
                        }
                    }
                    // Three or more items hide the add button, while two items keep it visible.
                    if (this.size >= 3) {
                        fragment.binding.diyToAdd.visibility = View.GONE
                    }

                    // Each listener captures this list and its slot index, and listeners are set
                    // even on slots that stay hidden.
                    fragment.binding.garviVio1.setOnDebouncedClick { view ->
                        fragment.consumeGarviVioClick(this, 0, view)
                    }

                    fragment.binding.garviVio2.setOnDebouncedClick { view ->
                        fragment.consumeGarviVioClick(this, 1, view)
                    }

                    fragment.binding.garviVio3.setOnDebouncedClick { view ->
                        fragment.consumeGarviVioClick(this, 2, view)
                    }
                }
            }

            6 -> {
                val it = it as Boolean
                if (it) {
                    // Built and passed to initBle for remote devices as well; only the support
                    // check and the scan are limited to local ones.
                    val options = BleDeviceOptions(fragment.remote, fragment.remoteCode, fragment.deviceId)
                    options.let { BLEConnect.getInstance().initBle(fragment.mContext, it) }

                    if (!fragment.remote) {
                        // 不是远程模式， 才需要BLE
                        val ble = BLEConnect.getInstance().ble
                        // A null ble skips the toast and goes straight to the listener and the
                        // scan.
                        if (ble != null && !ble.isSupportBle(fragment.mContext)) {
                            Toaster.show(fragment.getString(R.string.ble_device_not_supported_ble))
                        } else {
                            BLEConnect.getInstance().setOnConnectState(BleConnectStateListener(fragment))
                            BLEConnect.getInstance().scan()
                        }
                    }
                }
            }

            7 -> {
                val it = it as Boolean
                // A false value does nothing.
                if (it) {
                    Logger.d("停止设备控制")
                    fragment.resetAllControls()
                }
            }

            8 -> {
                it as Clock?
                it?.run {
                    // The countdown starts for every non-null Clock, including one already at
                    // zero; a null Clock does nothing.
                    fragment.startAlarmCountdown(this.clock / 1000)
                    // The cancel dialog appears only when the time is at or below zero while the
                    // clock is still running.
                    if (this.clock <= 0 && this.isRun) {
                        fragment.showCancelAlarmDialog()
                    }
                }
            }

            9 -> {
                it as Int
                Log.d("AccelerometerGearManager", "${it.toString()}°")
                // Readings are ignored unless the hf switch is checked.
                if (fragment.binding.swHfSx.isChecked) {
                    fragment.binding.tvHfSxValue.text = "$it%"
                    // Values below 2 go back to modeCode: 1 sends modeCode, while 50 sends the
                    // command for progress 50.
                    if (it < 2) {
                        fragment.sendCommand(fragment.modeCode, null, false)
                    } else {
                        fragment.sendCommand(getSxCommandByProgress(fragment.deviceId, it), null, false)
                    }
                }
            }

            // Registered by the kind 0 fallback, and binds even when both lists are empty.
            10 -> {
                it as Pair<List<CachitoMode>, List<CachitoMode>>
                fragment.bindModeLists(it.first, it.second)
            }

            11 -> {
                // All controls are reset before the remote screen opens.
                fragment.resetAllControls()
                val inent = Intent(fragment.mContext, RemoteActivity::class.java)
                inent.putExtra("deviceId", fragment.deviceId)
                fragment.mContext.startActivity(inent)
            }

            // Kinds 12 and 13 share the same action.
            12, 13 -> {
                fragment.openDiscoveryMode()
            }

            else -> {
                // Reached for any kind not listed above, including negative values.
                fragment.mContext.startActivity(Intent(fragment.mContext, VoiceVolumeAnimationActivity::class.java).apply {
                    putExtra("deviceId", fragment.deviceId)
                })
            }
        }
    }
}

/*
 * Confirms the alarm dialog. It closes the dialog and reads the chosen delay and run time from the
 * map keys at the selected indexes. It then starts the fragment's alarm and countdown and sends a
 * BLE command that either sets or clears the alarm.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.util.Log
import android.view.View
import com.android.youtao.cachito.ext.toFourHexString
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.kongzue.dialogx.dialogs.BottomDialog
import kotlin.jvm.internal.Ref

class ConfirmTimeClickListener(
    private val dialog: BottomDialog,
    private val delayMap: Map<Int, *>,
    private val delayIndex: Ref.IntRef,
    private val runMap: Map<Int, *>,
    private val runIndex: Ref.IntRef,
    private val fragment: ControlManbuFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
        // Keys are read in map iteration order, so the index must match that order. The delay key
        // is scaled by 1000 here and divided back for the countdown and the command, so key 5
        // gives 5000 here and 5 below.
        val delayTime = delayMap.keys.toIntArray()[delayIndex.element] * 1000
        val runTime = runMap.keys.toIntArray()[runIndex.element]

        Log.e("BLEConnect", "delayTime: $delayTime")
        Log.e("BLEConnect", "runTime: $runTime")

        // The prefix depends only on whether deviceId equals 0x19.
        val idStr = if (fragment.deviceId == 0x19) "710005" else "710006"

        fragment.sendAlarmClock(delayTime, runTime)
        fragment.startAlarmCountdown(delayTime / 1000)
        // without both times the alarm is cleared, otherwise it is set with the delay and run time
        var str = idStr + "00-0010-0000-0900-0000000000"

        // If either time is 0, the clearing string above is sent unchanged.
        if (delayTime != 0 && runTime != 0) {
            // The delay goes in unscaled, followed by the run time, each passed through
            // toFourHexString.
            str = idStr + "00-0010-0000-0901-" + (delayTime / 1000).toFourHexString() + runTime.toFourHexString() + "00"
        }

        BLEConnect.instance.sendConnectCommand(str)
    }
}

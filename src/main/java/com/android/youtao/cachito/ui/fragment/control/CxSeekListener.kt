/*
 * Handles the continuous-run seek bar. While the bar is dragged it only shows the seconds value.
 * On release it stores the value as the fragment's pendingValue, passes it to BLEConnect and
 * resends the fragment's current command.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.annotation.SuppressLint
import android.util.Log
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BLEConnect

class CxSeekListener(private val fragment: ControlManbuFragment) :
    CustomSeekBar.OnSeekBarChangeListener {
    @SuppressLint("SetTextI18n")
    override fun onProgressChanged(seekBar: CustomSeekBar, i: Int, b: Boolean) {
        Log.d("CX", "onProgressChanged: $i")
        // Only the label changes during dragging, so no BLE traffic happens until the touch ends.
        fragment.binding.txCxrunTime.text = fragment.getString(R.string.fmt_seconds, i)
    }

    override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
    }

    @SuppressLint("SetTextI18n")
    override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
        val progress = seekBar.progress
        Log.d("CX", "onStopTrackingTouch: $progress")
        // The label is set again from seekBar.progress, so it matches the value that is actually
        // sent.
        fragment.binding.txCxrunTime.text = fragment.getString(R.string.fmt_seconds, progress)
        fragment.pendingValue = progress
        // 先设置时间参数，再发送指令
        BLEConnect.getInstance().setContinueGotime(fragment.pendingValue)
        // currentCommand is sent unchanged from the fragment; only the run time set just above
        // differs.
        BLEConnect.getInstance().sendConnectCommand(fragment.currentCommand)
    }
}

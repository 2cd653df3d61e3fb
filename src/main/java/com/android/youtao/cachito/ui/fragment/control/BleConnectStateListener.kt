/*
 * Mirrors BLE connection callbacks onto the fragment's views: the message text, a spinner shown
 * only while scanning or connecting, and a download progress bar. Every state change resets that
 * bar to 0. The view updates are launched on the fragment's lifecycleScope.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.data.enums.BLEConnectionState
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.utils.ble.BLEConnect
import kotlinx.coroutines.launch

class BleConnectStateListener(private val fragment: ControlManbuFragment) : BLEConnect.OnConnectState {
    override fun connectionState(state: BLEConnectionState, msg: String) {
        // Callbacks that arrive while the host activity is finishing are dropped, so no view work
        // is queued for a closing screen.
        if (fragment.requireActivity().isFinishing) {
            return
        }
        Log.e("ConnectState", "state: $state ===== $msg")
        fragment.lifecycleScope.launch {
            fragment.binding.dlProgressBar.progress = 0

            fragment.binding.bleConnectStateTv.text = msg
            if (state == BLEConnectionState.SCANNING || state == BLEConnectionState.CONNECTING) {
                fragment.binding.progressBar.visible()
            } else {
                fragment.binding.progressBar.gone()
            }
        }
    }

    override fun notifyDl(deviceName: String?, progressRate: Int, bleName: String) {
        // Comparing first skips launching a coroutine for a repeated rate, so reports of 40 and
        // then 40 again launch only once.
        if (fragment.binding.dlProgressBar.progress != progressRate) {
            fragment.lifecycleScope.launch {
                fragment.binding.dlProgressBar.progress = progressRate
            }
        }
    }
}

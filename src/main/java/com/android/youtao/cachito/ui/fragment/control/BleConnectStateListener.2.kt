/*
 * Reflects BLE connection callbacks on a control fragment's views: each state update writes its
 * message to a label and shows the spinner only while scanning or connecting, and download
 * progress drives a second bar.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.data.enums.BLEConnectionState
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.utils.ble.BLEConnect
import kotlinx.coroutines.launch

class Shikong35BleConnectStateListener(private val fragment: ControlShikong35Fragment) :

    BLEConnect.OnConnectState {
    override fun connectionState(state: BLEConnectionState, msg: String) {
        // Callbacks that arrive after the fragment loses its activity, or while that activity is
        // finishing, are dropped before any view is touched.
        fragment.activity ?: return
        if (fragment.activity?.isFinishing == true) {
            return
        }
        Log.e("ConnectState", "state: $state ===== $msg")
        // Views are updated inside the fragment's lifecycle scope, so the work runs on the main
        // thread.
        fragment.lifecycleScope.launch {
            fragment.binding.bleConnectStateTv.text = msg
            when (state) {
                BLEConnectionState.CONNECTING, BLEConnectionState.SCANNING -> {
                    fragment.binding.progressBar.visible()
                }

                BLEConnectionState.CONNECTED -> {
                    fragment.binding.progressBar.gone()
                }

                BLEConnectionState.RECONNECTING -> {
                    fragment.binding.progressBar.gone()
                }

                else -> {
                    // Every state not listed above resets BLEConnect's auth state before the
                    // spinner is hidden.
                    BLEConnect.instance.resetAuthState()
                    fragment.binding.progressBar.gone()
                }
            }
        }
    }

    override fun notifyDl(s: String?, pro: Int, bleName: String) {
        // Skips posting when the bar already shows this value; s and bleName are not used.
        if (fragment.binding.dlProgressBar.progress != pro) {
            fragment.lifecycleScope.launch { fragment.binding.dlProgressBar.progress = pro }
        }
    }
}

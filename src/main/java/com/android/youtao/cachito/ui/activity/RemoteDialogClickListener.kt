/*
 * Handles confirm buttons of dialogs shown by RemoteActivity: kind 0 closes the remote session,
 * kind 1 asks for BLE permissions, and any other kind, such as the 2 used after a remote is
 * closed, finishes the activity. Returning false lets the dialog dismiss.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.event.MessageEvent
import android.view.View
import androidx.lifecycle.Observer
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import org.greenrobot.eventbus.EventBus

class RemoteDialogClickListener(val activity: RemoteActivity, val kind: Int) :
    OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(dialog: MessageDialog?, v: View?): Boolean {
        when (kind) {
            0 -> {
                EventBus.getDefault().post(MessageEvent(300))
                activity.isPaused = true
                // Polling is stopped before closeRemote is sent, and its result goes to
                // RemoteActionHandler kind 2, which finishes the activity.
                activity.looperJob?.cancel()
                activity.looperJob = null
                activity.viewModel.closeRemote(activity.remoteCode)
                    .observe(activity, Observer(RemoteActionHandler(activity, 2)))
            }
            1 -> {
                activity.requestBlePermissions()
            }
            else -> {
                activity.finish()
            }
        }
        return false
    }
}

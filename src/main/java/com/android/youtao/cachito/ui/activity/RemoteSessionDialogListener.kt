/*
 * Handles dialog buttons for FreeConfigRemoteActivity. Mode 0 marks the session paired, stops
 * polling and asks the view model to close the remote; when that result is observed,
 * RemoteItemHandler mode 4 finishes the activity. Any other mode finishes at once.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

class RemoteSessionDialogListener(
    private val activity: FreeConfigRemoteActivity,
    private val mode: Int
) : OnDialogButtonClickListener<MessageDialog> {

    override fun onClick(dialog: MessageDialog, v: View): Boolean = when (mode) {
        0 -> {
            activity.paired = true
            activity.looperJob?.cancel()
            activity.looperJob = null
            val handler = RemoteItemHandler(activity, 4)
            activity.viewModel.closeRemote(activity.remoteCode)
                .observe(activity, Observer { handler(it) })
            false
        }

        else -> {
            activity.finish()
            false
        }
    }
}

/*
 * Acts as one callback object for FreeConfigRemoteActivity, with its behaviour fixed by mode. Mode
 * 0 consumes an AppRemoteItem: it sets the title from the remote status, replays the item's sx and
 * pj commands, and re-arms polling by launching delayThenObserveRemote into looperJob unless the
 * session closed. Status 2 sends stop commands for every id in deviceIds, cancels looperJob and
 * shows a dialog whose OK button finishes the activity. Modes 1 and 3 show the exit dialog, mode 2
 * copies the remote code, and any other mode finishes the activity.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AppRemoteItem
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import com.orhanobut.logger.Logger
import dev.utils.app.ClipboardUtils
import kotlinx.coroutines.launch

class RemoteItemHandler(
    private val activity: FreeConfigRemoteActivity,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?): Unit = when (mode) {
        0 -> {
            // A null item matches no status and sends no commands, but it keeps the 500 ms
            // default, so polling is still re-armed.
            val remoteItem = data as AppRemoteItem?
            kotlin.jvm.internal.Ref.LongRef().apply { element = 500L }.also { delay ->
            when (remoteItem?.remote?.status) {
                // Pairing keeps the 500 ms delay.
                0 -> {
                    activity.binding.tvRemoteTitle.text = activity.getString(R.string.remote_pairing)
                    delay.element = 500L
                }

                // Status 1 stores 800 in the shared ref later handed to delayThenObserveRemote.
                1 -> {
                    activity.binding.tvRemoteTitle.text = activity.getString(R.string.remote_paired)
                    delay.element = 800L
                }

                2 -> {
                    activity.binding.tvRemoteTitle.text = activity.getString(R.string.remote_closed_title)
                    // Zero delay means no new polling job is launched at the end.
                    delay.element = 0L
                    val viewModel = activity.viewModel
                    // Stop every device the remote session was controlling
                    for (deviceId in activity.deviceIds) {
                        // Ids 14, 38, 34 and 35 send a fixed pattern to stopAllControl on their
                        // advertiser manager; nothing happens when getAdvertiserManager returns
                        // null.
                        when (deviceId) {
                            14 -> viewModel.getAdvertiserManager(deviceId)
                                ?.stopAllControl("710003**-1F00-####-0000-0000000000")

                            38 -> viewModel.getAdvertiserManager(deviceId)
                                ?.stopAllControl("710017**-0F00-####-0100-6400000002")

                            // These ids are stopped over the BLEConnect connection instead of by
                            // advertising. The pj command is sent with true, the sx command
                            // without that flag, and empty commands are skipped.
                            25, 26, 41 -> {
                                val sxStopCommand = getSxStopCommand(deviceId)
                                if (sxStopCommand.isNotEmpty()) {
                                    BLEConnect.getInstance().sendConnectCommand(sxStopCommand)
                                }
                                val pjStopCommand = getPjStopCommand(deviceId)
                                if (pjStopCommand.isNotEmpty()) {
                                    BLEConnect.getInstance().sendConnectCommand(pjStopCommand, true)
                                }
                            }

                            34 -> viewModel.getAdvertiserManager(deviceId)
                                ?.stopAllControl("710007**-0F00-####-0100-6400000002")

                            35 -> viewModel.getAdvertiserManager(deviceId)
                                ?.stopAllControl("71000B**-0F00-####-0100-6400000002")

                            else -> {
                                // Other ids broadcast their stop commands through the advertiser
                                // manager, sx with false and pj with true, but only when the
                                // command is non-empty and a manager exists.
                                val manager = viewModel.getAdvertiserManager(deviceId)
                                val sxStopCommand = getSxStopCommand(deviceId)
                                val pjStopCommand = getPjStopCommand(deviceId)
                                if (sxStopCommand.isNotEmpty() && manager != null) {
                                    manager.startBroadcast(sxStopCommand, false)
                                }
                                if (pjStopCommand.isNotEmpty() && manager != null) {
                                    manager.startBroadcast(pjStopCommand, true)
                                }
                            }
                        }
                    }
                    // The dialog cannot be cancelled, so it closes through its OK button, whose
                    // listener in mode 1 finishes the activity.
                    MessageDialog.show(
                        activity.getString(R.string.common_tips),
                        activity.getString(R.string.remote_session_closed),
                        activity.getString(R.string.common_confirm),
                        ""
                    ).setCancelable(false).setOkButton(RemoteSessionDialogListener(activity, 1))
                    // Cancelling and clearing looperJob stops the pending poll, and because the
                    // delay is 0, none is relaunched.
                    activity.looperJob?.cancel()
                    activity.looperJob = null
                }
            }
                // Commands run for every status, including a closed one, after the title and delay
                // are set.
                remoteItem?.commands?.forEach { cmd ->
                    try {
                        if (!cmd.sxCommand.isNullOrEmpty())
                            FreeConfigControlViewModel.broadcastCommands(cmd.deviceId, cmd.sxCommand, false)
                    } catch (e: Exception) {
                        Logger.e("执行sx远程指令失败: ${e.message}")
                    }
                    // This block has its own try, so an exception from the sx broadcast does not
                    // skip the pj broadcast of the same entry or the entries after it.
                    try {
                        if (!cmd.pjCommand.isNullOrEmpty())
                            FreeConfigControlViewModel.broadcastCommands(cmd.deviceId, cmd.pjCommand, true)
                    } catch (e: Exception) {
                        Logger.e("执行pj远程指令失败: ${e.message}")
                    }
                }
                if (delay.element > 0L)
                    // The LongRef itself is passed, not its value. Storing the job in looperJob
                    // lets a later close cancel it, and lifecycleScope ties it to the activity's
                    // lifecycle.
                    activity.looperJob = activity.lifecycleScope.launch { activity.delayThenObserveRemote(delay) }
            }
            // Makes the branch evaluate to Unit, since also returns the LongRef.
            Unit
        }

        1, 3 -> { activity.showExitDialog() }
        2 -> {
            // Copies remoteCode to the clipboard and confirms with a toast.
            ClipboardUtils.copyText(activity.remoteCode)
            Toaster.show(activity.getString(R.string.remote_code_copied))
        }

        else -> { activity.finish() }
    }
}

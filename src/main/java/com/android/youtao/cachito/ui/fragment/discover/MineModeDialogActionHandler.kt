/*
 * Routes a tap in the own-mode options dialog by mode code: 0 pins, 1 opens the share dialog, 2
 * renames, 3 deletes, and any other value opens the editor. Every branch first dismisses the
 * options dialog, skipping that step when it is null, and then acts.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ui.activity.DiyActivity
import com.kongzue.dialogx.dialogs.CustomDialog
import dev.utils.app.ResourceUtils

class MineModeDialogActionHandler(
    private val dialog: CustomDialog?,
    private val fragment: MineModeFragment,
    private val item: DiyItem,
    private val mode: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                dialog?.dismiss()
                // The view-model calls here pass true, while the collection-side handler passes
                // false for the same actions.
                fragment.viewModel.setTopMode(item.id, true)
            }

            1 -> {
                dialog?.dismiss()
                CustomDialog.show(ShareNameDialogBindView(item, fragment))
                    .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
            }

            2 -> {
                dialog?.dismiss()
                fragment.viewModel.showModeNameDialog(item.id, true)
            }

            3 -> {
                dialog?.dismiss()
                fragment.viewModel.showDeleteModeDialog(item.id, true)
            }

            // open the editor with this mode
            else -> {
                // The editor gets the current deviceId and the whole item under "mode_info",
                // unlike the create path, which sends only deviceId.
                dialog?.dismiss()
                fragment.mContext.startActivity(
                    Intent(fragment.mContext, DiyActivity::class.java)
                        .apply {
                            putExtra("deviceId", fragment.viewModel.deviceId)
                            putExtra("mode_info", item)
                        }
                )
            }
        }
    }
}

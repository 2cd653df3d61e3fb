/*
 * Routes a tap in the collection-mode options dialog by the mode code fixed at construction: 0
 * pins, 1 renames, and any other value deletes.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import com.android.youtao.cachito.data.DiyItem
import com.kongzue.dialogx.dialogs.CustomDialog

class CollectionModeDialogClickHandler(
    private val dialog: CustomDialog?,
    private val fragment: CollectionModeFragment,
    private val item: DiyItem,
    private val mode: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (mode) {
            // Each branch first dismisses the dialog, skipping that step when it is null, and then
            // passes the item id with false to the view model.
            0 -> {
                dialog?.dismiss()
                fragment.viewModel.setTopMode(item.id, false)
            }

            1 -> {
                dialog?.dismiss()
                fragment.viewModel.showModeNameDialog(item.id, false)
            }

            else -> {
                dialog?.dismiss()
                fragment.viewModel.showDeleteModeDialog(item.id, false)
            }
        }
    }
}

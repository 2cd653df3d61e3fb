/*
 * Binds the dialog layout for one DiyItem. The set-top, rename and delete rows each get a
 * CollectionModeDialogClickHandler holding the dialog, fragment and item, told apart by 0, 1 and
 * 2. The share row and its line are hidden.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.DialogModeSetMoreBinding
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView

class ModeSetMoreDialogView(
    private val fragment: CollectionModeFragment,
    private val item: DiyItem
) : OnBindView<CustomDialog>(R.layout.dialog_mode_set_more) {

    /**
     * The framework override binds the view and forwards it. The overload takes a nullable binding
     * and skips all wiring when given null.
     */
    override fun onBind(dialog: CustomDialog, v: View) = onBind(dialog, v, DialogModeSetMoreBinding.bind(v))
    fun onBind(
        dialog: CustomDialog,
        v: View,
        binding: DialogModeSetMoreBinding?
    ) {
        binding?.apply {
            itemSetTop.setOnDebouncedClick(CollectionModeDialogClickHandler(dialog, fragment, item, 0))

            // Both itemShare and itemShareLine are hidden on every bind, so no share action is
            // offered.
            itemShare.gone()
            itemShareLine.gone()

            itemRename.setOnDebouncedClick(CollectionModeDialogClickHandler(dialog, fragment, item, 1))

            itemDelete.setOnDebouncedClick(CollectionModeDialogClickHandler(dialog, fragment, item, 2))
        }
    }
}

/*
 * Binds the more-actions dialog for one custom mode. Each row gets a MineModeDialogActionHandler
 * built from the same dialog, fragment and item but with its own action code, from 0 to 4.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.DialogModeSetMoreBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visible
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class ModeSetMoreBindingView(
    private val item: DiyItem,
    private val fragment: MineModeFragment
) :
    OnBindView<CustomDialog>(com.android.youtao.cachito.R.layout.dialog_mode_set_more) {
    /**
     * A null view yields a null binding, and the safe calls below then skip every row.
     */
    override fun onBind(dialog: CustomDialog?, v: View?) = onBind(dialog, v, v?.let(DialogModeSetMoreBinding::bind))
    fun onBind(dialog: CustomDialog?, v: View?, bind: DialogModeSetMoreBinding?) {
        // Only an editable value of 1 reveals the edit row and its divider; otherwise they keep
        // the layout's visibility, though their click handler is still set.
        if (item.editable == 1) {
            bind?.itemEdit?.visible()
            bind?.itemEditLine?.visible()
        }

        //置顶
        bind?.itemSetTop?.setOnDebouncedClick(MineModeDialogActionHandler(dialog, fragment, item, 0))

        // 分享
        bind?.itemShare?.setOnDebouncedClick(MineModeDialogActionHandler(dialog, fragment, item, 1))
        // 重命名
        bind?.itemRename?.setOnDebouncedClick(MineModeDialogActionHandler(dialog, fragment, item, 2))
        // 删除
        bind?.itemDelete?.setOnDebouncedClick(MineModeDialogActionHandler(dialog, fragment, item, 3))
        //编辑
        bind?.itemEdit?.setOnDebouncedClick(MineModeDialogActionHandler(dialog, fragment, item, 4))
    }
}

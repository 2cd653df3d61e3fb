package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import android.widget.Toast
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.DialogDiscoverModeSetNameBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Share dialog for a custom mode: a name and a description, sent through the fragment's view model.
 */
class ShareNameDialogBindView(
    private val item: DiyItem,
    private val fragment: MineModeFragment
) :
    OnBindView<CustomDialog>(com.android.youtao.cachito.R.layout.dialog_discover_mode_set_name) {
    override fun onBind(dialog: CustomDialog?, v: View?) = onBind(dialog, v, v?.let(DialogDiscoverModeSetNameBinding::bind))
    fun onBind(dialog: CustomDialog?, v: View?, binding: DialogDiscoverModeSetNameBinding?) {
        binding?.let { bind ->
            bind.tvCancel.setOnDebouncedClick(DismissDialogClickHandler(dialog, 0))
            // Name and description are checked there, then the mode is shared.
            bind.tvConfirm.setOnDebouncedClick(SaveModeNameClickHandler(bind, fragment, item, dialog!!))
        }
    }
}

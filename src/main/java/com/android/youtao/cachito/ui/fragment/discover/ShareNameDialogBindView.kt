package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import android.widget.Toast
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.DialogDiscoverModeSetNameBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Rename dialog for a custom mode. The new name goes through the fragment's view model.
 */
class ShareNameDialogBindView(
    private val item: DiyItem,
    private val fragment: MineModeFragment
) :
    OnBindView<CustomDialog>(com.android.youtao.cachito.R.layout.dialog_discover_mode_set_name) {
    override fun onBind(dialog: CustomDialog?, v: View?) = onBind(dialog, v, v?.let(DialogDiscoverModeSetNameBinding::bind))
    fun onBind(dialog: CustomDialog?, v: View?, binding: DialogDiscoverModeSetNameBinding?) {
        binding?.let { bind ->
            bind.tvCancel?.setOnDebouncedClick {
                dialog?.dismiss()
            }
            bind.tvConfirm?.setOnDebouncedClick {
                // Only null or empty input is rejected, so a whitespace-only name is still sent.
                if (!bind.etName.text.isNullOrEmpty()) {
                    fragment.viewModel.renameMode(bind.etName.text.toString(), item)
                    // The rename has already been sent, so any exception thrown while dismissing
                    // is swallowed.
                    kotlin.runCatching {
                        dialog?.dismiss()
                    }
                } else {
                    Toast.makeText(bind.root.context, "保存为空", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

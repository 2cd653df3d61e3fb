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

/**
 * Actions for one DiyItem from the collection. Each successful change posts a refresh event, so
 * the list reloads from page 1.
 */
class ModeSetMoreDialogView(
    private val fragment: CollectionModeFragment,
    private val item: DiyItem
) : OnBindView<CustomDialog>(R.layout.dialog_mode_set_more) {

    override fun onBind(dialog: CustomDialog, v: View) = onBind(dialog, v, DialogModeSetMoreBinding.bind(v))
    fun onBind(
        dialog: CustomDialog,
        v: View,
        binding: DialogModeSetMoreBinding?
    ) {
        binding?.apply {
            itemSetTop.setOnDebouncedClick {
                // The sheet closes before the request starts. The outcome is reported later as a
                // toast from the fragment.
                dialog.dismiss()
                // isTop decides the action: a pinned item is unpinned, and any other item is
                // pinned.
                if (item.isTop) {
                    UserModeService.unTop(item).onResult {
                        if (it.isSuccess) {
                            fragment.toastInfo(fragment.getString(R.string.cancel_top))
                            fragment.viewModel.postRefreshCollectionModeEvent()
                        } else {
                            // The message is the code and the message joined by a space. A null
                            // error prints "null null".
                            fragment.toastError("${it.error?.code} ${it.error?.message}")
                        }
                    }
                } else {
                    UserModeService.setTop(item).onResult {
                        if (it.isSuccess) {
                            fragment.toastInfo(fragment.getString(R.string.common_success))
                            fragment.viewModel.postRefreshCollectionModeEvent()
                        } else {
                            fragment.toastError("${it.error?.code} ${it.error?.message}")
                        }
                    }

                }
            }

            // The share entry and its divider are hidden in this dialog.
            itemShare.gone()
            itemShareLine.gone()

            itemRename.setOnDebouncedClick {
                dialog.dismiss()
                InputDialog.show(
                    fragment.getString(R.string.diy_input_mode_share_name),
                    fragment.getString(R.string.diy_input_mode_name_rule),
                    fragment.getString(R.string.common_confirm),
                    fragment.getString(R.string.common_cancel),
                    item.name
                ).setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
                    .setOkButton { baseDialog, v1, inputStr ->
                        item.name = inputStr
                        UserModeService.updateModeName(item).onResult { result ->
                            if (result.isSuccess) {
                                fragment.toastSuccess(
                                    fragment.getString(R.string.diy_input_mode_share_success)
                                )
                                fragment.viewModel.postRefreshCollectionModeEvent()
                            } else {
                                fragment.toastError("${result.error?.code} ${result.error?.message}")
                            }
                        }
                        // Returning false lets the input dialog close right away, without waiting
                        // for the request.
                        false
                    }
            }

            itemDelete.setOnDebouncedClick {
                dialog.dismiss()
                MessageDialog.build()
                    .setMessage(fragment.getString(R.string.user_mode_delete_dialog_hint))
                    .setOkButton(fragment.getString(R.string.common_confirm)) { _, _ ->
                        fragment.viewModel.deleteUserMode(item)
                        false
                    }.setCancelButton(fragment.getString(R.string.common_cancel))
                    .show()
            }
        }
    }
}

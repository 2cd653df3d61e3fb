/*
 * Checks the share dialog's name and description, then starts sharing the item and watches the
 * result.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.DialogDiscoverModeSetNameBinding
import com.android.youtao.cachito.ext.showLoading
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.CustomDialog

class SaveModeNameClickHandler(
    private val binding: DialogDiscoverModeSetNameBinding,
    private val fragment: MineModeFragment,
    private val item: DiyItem,
    private val dialog: CustomDialog
) : (View) -> Unit {

    override fun invoke(p1: View) {
        val title = binding.etName.text.toString()
        val desc = binding.etDesc.text.toString()
        // Only an empty string is rejected, and the name is checked before the description, so a
        // tap shows at most one toast and returns before loading starts.
        if (title.isEmpty()) {
            Toaster.show(fragment.getString(R.string.discovery_input_mode_name))
            return
        }

        if (desc.isEmpty()) {
            Toaster.show(fragment.getString(R.string.discovery_input_mode_desc))
            return
        }
        showLoading()
        // The result is observed with the fragment as lifecycle owner, and each value goes to
        // DismissAndRefreshCallback for this dialog.
        fragment.viewModel.toShare(item.id, title, desc)
            .observe(
                fragment,
                DismissAndRefreshCallback(dialog, fragment)::invoke
            )
    }
}

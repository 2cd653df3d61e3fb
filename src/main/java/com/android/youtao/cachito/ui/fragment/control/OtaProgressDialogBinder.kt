/*
 * Binds the OTA upgrade progress dialog layout, hands its binding to the fragment through
 * otaProgressBinding and resets the views to a starting state.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.DialogOtaUpgradeProgressBinding
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

internal class OtaProgressDialogBinder(
    private val fragment: ControlShikong4Fragment,
) : OnBindView<CustomDialog>(R.layout.dialog_ota_upgrade_progress) {
    /**
     * The view is converted with DialogOtaUpgradeProgressBinding.bind; a null view gives a null
     * binding, and the overload then changes nothing.
     */
    override fun onBind(dialog: CustomDialog?, v: View?) = onBind(dialog, v, v?.let(DialogOtaUpgradeProgressBinding::bind))
    fun onBind(
        dialog: CustomDialog?,
        customView: View?,
        binding: DialogOtaUpgradeProgressBinding?
    ) {
        if (binding != null) {
            // The fragment keeps the binding of the dialog just shown, whose bar starts at 0 with
            // text 0% and a downloading status.
            fragment.otaProgressBinding = binding
            binding.pbOtaProgress.progress = 0
            binding.tvOtaProgress.text = "0%"
            binding.tvOtaStatus.text = fragment.getString(R.string.control_ota_downloading)
        }
    }
}

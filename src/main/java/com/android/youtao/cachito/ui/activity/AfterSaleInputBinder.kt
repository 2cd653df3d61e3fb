/*
 * Builds the after-sale reason dialog: binds its layout, keeps a length counter in step with the
 * text field through AfterSaleTextWatcher, opens the keyboard on the field, and on confirm passes
 * the entered text to the activity's applyAfterSale.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.databinding.DialogAfterSaleInputBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class AfterSaleInputBinder(private val activity: ShoppingOrderDetailActivity) : OnBindView<CustomDialog>(com.android.youtao.cachito.R.layout.dialog_after_sale_input) {

    /**
     * A null root view yields a null binding, which the overload below treats as nothing to bind.
     */
    override fun onBind(dialog: CustomDialog?, v: View?) = onBind(dialog, v, v?.let(DialogAfterSaleInputBinding::bind))
    fun onBind(dialog: CustomDialog?, v: View?, binding: DialogAfterSaleInputBinding?) {
        val binding = binding ?: return
        binding.tvCounter.text = "0/50"
        binding.etContent.addTextChangedListener(AfterSaleTextWatcher(binding))
        binding.etContent.requestFocus()
        // Posted so the keyboard request runs after the field has been attached and given focus.
        binding.etContent.post {
            run {
                activity.showKeyboard(binding.etContent)
            }
        }
        binding.btnCancel.setOnDebouncedClick {
            dialog?.dismiss()
        }
        binding.btnConfirm.setOnDebouncedClick {
            activity.dismissKeyboard()
            dialog?.dismiss()
            // A null text becomes an empty string, so applyAfterSale always receives a non-null
            // reason.
            activity.applyAfterSale(binding.etContent.text?.toString().orEmpty())
        }
    }
}

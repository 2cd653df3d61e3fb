/*
 * Checked-change listener shared by two screens. Mode 0 copies the checkbox state onto
 * DeleteAccountActivity's submit button as its selected state. Any other mode stores the state as
 * ShoppingAddAddressActivity's defaultSelected.
 */
package com.android.youtao.cachito.ui.activity

import android.widget.CompoundButton
import com.android.youtao.cachito.base.BaseViewBindingActivity

class CompoundCheckedListener(private val activity: BaseViewBindingActivity<*>, private val mode: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The mode must match the type of activity passed in, because each branch casts to its own
        // activity class.
        when (mode) {
            0 -> {
                (activity as DeleteAccountActivity).binding.btnSubmit.setSelected(isChecked)
            }

            else -> {
                (activity as ShoppingAddAddressActivity).defaultSelected = isChecked
            }
        }
    }

}

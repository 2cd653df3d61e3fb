/*
 * Keeps the dialog's counter label showing the current text length out of 50; the label is display
 * text only and does not limit input.
 */
package com.android.youtao.cachito.ui.activity

import android.text.Editable
import android.text.TextWatcher
import com.android.youtao.cachito.databinding.DialogAfterSaleInputBinding

class AfterSaleTextWatcher(private val binding: DialogAfterSaleInputBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as 0, giving "0/50".
        val length = s?.length ?: 0
        binding.tvCounter.text = "$length/50"
    }
}

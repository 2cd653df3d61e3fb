/*
 * Dismisses the given dialog on a tap; mode 0 accepts a null dialog, while every other mode code
 * requires a non-null one.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog

class DismissDialogClickHandler(
    private val dialog: CustomDialog?,
    private val mode: Int
) : (View) -> Unit {

    override fun invoke(p1: View) {
        when (mode) {
            0 -> {
                dialog?.dismiss()
            }

            1 -> {
                dialog!!.dismiss()
            }

            else -> {
                dialog!!.dismiss()
            }
        }
    }
}

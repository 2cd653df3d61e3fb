/*
 * View-click callback that closes a CustomDialog. Every mode constant, and any unlisted mode,
 * leads to the same dismiss call, so the mode does not change the outcome. A null dialog makes the
 * click a no-op because of the safe call.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog

class DismissDialogListener(private val dialog: CustomDialog?, private val mode: Int) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        when (mode) {
            LOGIN_DIALOG -> {
                dialog?.dismiss()
            }

            PERMISSION_DIALOG -> {
                dialog?.dismiss()
            }

            LOAD_ERROR_DIALOG -> {
                dialog?.dismiss()
            }

            PERMISSION_ERROR_DIALOG -> {
                dialog?.dismiss()
            }

            else -> {
                dialog?.dismiss()
            }
        }
    }

    companion object {
        const val LOGIN_DIALOG = 0
        const val PERMISSION_DIALOG = 1
        const val LOAD_ERROR_DIALOG = 2
        const val PERMISSION_ERROR_DIALOG = 3
    }
}

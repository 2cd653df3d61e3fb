/*
 * Click handler for the delete-account screen. BACK_ACTION closes the activity. Any other mode
 * first requires the agreement checkbox to be ticked and shows a reminder toast if it is not. Once
 * it is ticked, it shows a confirmation dialog whose OK button is handled by
 * DialogButtonClickListener with action 1.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import com.android.youtao.cachito.R
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog

class DeleteAccountClickHandler(private val activity: DeleteAccountActivity, private val mode:Int) : Function1<View, Unit> {

    override fun invoke(v: View) {
        when(mode){
            BACK_ACTION ->{
                activity.finish()
            }
            else -> {
                if (!(activity.binding).cbAgree.isChecked) {
                    Toaster.show(activity.getString(R.string.delete_account_check_agreement))
                } else {
                    // Nothing is deleted here; any further step runs only from the OK button's
                    // listener.
                    MessageDialog.show(
                        activity.getString(R.string.delete_account_confirm_title),
                        activity.getString(R.string.delete_account_confirm_msg),
                        activity.getString(R.string.common_confirm),
                        activity.getString(R.string.common_cancel)
                    )
                        .setOkButton(DialogButtonClickListener(activity, 1))
                }
            }
        }

    }

    companion object{
        const val BACK_ACTION = 0
    }
}

/*
 * Feedback submit callback: both outcomes dismiss the loading indicator, failure shows a fixed
 * message and ignores msg, success shows a tip.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.showFailDialog
import com.android.youtao.cachito.net.Response
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class FeedbackSubmitResponse(val activity: FeedbackActivity) : Response<BaseResult>() {
    override fun fail(msg: String) {
        dismissLoading()
        showFailDialog(activity.getString(R.string.feedback_submit_failed))
    }

    override fun success(t: BaseResult) {
        dismissLoading()
        TipDialog.show(activity.getString(R.string.feedback_submit_success), WaitDialog.TYPE.SUCCESS)
            .onDismiss {
                // Finishing waits for the tip's dismissal, so the confirmation stays visible
                // first.
                activity.finish()
            }
    }
}

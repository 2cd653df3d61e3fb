package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * Result of /common/cancelAccount: on success a tip is shown and, once it closes, the local
 * account is cleared and the login screen opens (DialogActionRunnable action 0).
 */
class DeleteAccountCallback(private val activity: DeleteAccountActivity) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        dismissLoading()
        TipDialog.show(activity.getString(R.string.delete_account_success), WaitDialog.TYPE.SUCCESS)
            .onDismiss(DialogActionRunnable(activity, 0))
    }

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(msg.ifEmpty { activity.getString(R.string.delete_account_failed) })
    }
}

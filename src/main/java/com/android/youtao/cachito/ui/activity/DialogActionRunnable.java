/*
 * Runs as the callback of a WaitDialog, choosing an action by type. Type 0 logs out the account
 * and sends DeleteAccountActivity to the login screen, while any other value finishes
 * FeedbackActivity. The stored activity must be the class its type expects, or the cast throws
 * when the callback runs.
 */
package com.android.youtao.cachito.ui.activity;

import com.android.youtao.cachito.base.BaseViewBindingActivity;
import com.android.youtao.cachito.ext.AccountExtKt;
import com.android.youtao.cachito.ext.IntentExtKt;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;

public final class DialogActionRunnable implements DialogXRunnable<WaitDialog> {
    public final int actionType;
    public final BaseViewBindingActivity activity;

    public DialogActionRunnable(BaseViewBindingActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run(WaitDialog waitDialog) {
        WaitDialog dialog = (WaitDialog) waitDialog;
        switch (this.actionType) {
            case 0 : {
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) activity;
                // Logout is called before the jump, so the login screen is reached after the
                // account call has run.
                AccountExtKt.accountLogout();
                IntentExtKt.jumpLogin(deleteAccountActivity);
                return;
            }
            // Every action type except 0 lands here.
            default : {
                FeedbackActivity feedbackActivity = (FeedbackActivity) activity;
                feedbackActivity.finish();
                return;
            }
        }
    }
}

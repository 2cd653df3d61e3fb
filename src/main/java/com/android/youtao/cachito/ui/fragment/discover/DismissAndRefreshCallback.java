/*
 * Receives a pair of a success flag and a message, for example from a request result. It always
 * hides the loading indicator and always shows the message as a toast. On success it also closes
 * the held dialog and reloads the fragment through lazyInit.
 */
package com.android.youtao.cachito.ui.fragment.discover;

import com.android.youtao.cachito.ext.UIExtKt;
import com.hjq.toast.Toaster;
import com.kongzue.dialogx.dialogs.CustomDialog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DismissAndRefreshCallback implements Function1 {
    public final CustomDialog dialog;
    public final MineModeFragment fragment;

    public DismissAndRefreshCallback(CustomDialog dialog, MineModeFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        // The pair's first element must be a Boolean and its second a CharSequence, or the casts
        // below throw.
        Pair resp = (Pair) o;
        UIExtKt.dismissLoading();
        if (((Boolean) resp.getFirst()).booleanValue()) {
            CustomDialog dialog = this.dialog;
            // The dialog may be null; then only the fragment refresh runs on success.
            if (dialog != null) {
                dialog.dismiss();
            }

            fragment.lazyInit();
        }

        // The toast shows on failure as well, so the message carries either outcome.
        Toaster.show((CharSequence) resp.getSecond());
        return Unit.INSTANCE;
    }
}

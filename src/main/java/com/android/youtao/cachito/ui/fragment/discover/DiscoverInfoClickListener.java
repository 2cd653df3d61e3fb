/*
 * Handles a button click in a message dialog by asking the fragment's view model to delete the
 * share with this info's id. It then observes the LiveData returned for that request with a
 * MineModeFragmentResultHandler built on the same fragment.
 */
package com.android.youtao.cachito.ui.fragment.discover;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.android.youtao.cachito.data.DiscoverInfo;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

public final class DiscoverInfoClickListener implements OnDialogButtonClickListener<MessageDialog> {
    public final MineModeFragment fragment;
    public final DiscoverInfo info;

    public DiscoverInfoClickListener(MineModeFragment fragment, DiscoverInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final boolean onClick(MessageDialog baseDialog, View v) {
        MessageDialog messageDialog = (MessageDialog) baseDialog;
        MineModeFragment.Companion companion = MineModeFragment.Companion;
        MineModeFragment fragment = this.fragment;
        // The delete request gives back LiveData rather than a value, so its outcome reaches the
        // handler later through the observer, not through this method.
        LiveData result = fragment.getViewModel().deleteShare(info.getId());
        MineModeFragmentResultHandler handler = new MineModeFragmentResultHandler(fragment, 2);
        // Using the fragment as lifecycle owner means the handler gets results only while the
        // fragment is active, and the observer is removed when the fragment is destroyed.
        result.observe(fragment, handler::invoke);
        // In DialogX, returning false lets the dialog close after the click instead of keeping it
        // on screen.
        return false;
    }
}

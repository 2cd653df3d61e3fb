/*
 * Dialog button listener that stores the Manbu pro tutorial flag as true, so BaseFragmentTask
 * stops showing that dialog. Returning false leaves the dialog's normal closing in place.
 */
package com.android.youtao.cachito.ui.fragment.control;

import android.view.View;

import com.android.youtao.cachito.utils.MMKVUtil;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

public final class ProTeachDialogClickListener implements OnDialogButtonClickListener {
    @Override
    public final boolean onClick(BaseDialog baseDialog, View view) {
        ControlManbuFragment.Companion companion = ControlManbuFragment.Companion;
        MMKVUtil.INSTANCE.setIsMbProTeach(Boolean.TRUE);
        return false;
    }
}

/*
 * Runs one of two deferred actions on a fragment, chosen by an integer code. Code 0 treats the
 * fragment as ControlManbuFragment and shows a pro tutorial dialog unless it has been turned off.
 * Any other code treats it as ControlTouHuanFragment and starts a device scan only for device id
 * 47. The fragment's type must match the code, or the cast throws ClassCastException.
 */
package com.android.youtao.cachito.ui.fragment.control;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.base.BaseViewBindingFragment;
import com.android.youtao.cachito.utils.MMKVUtil;
import com.kongzue.dialogx.dialogs.MessageDialog;

public final class BaseFragmentTask implements Runnable {
    public final int action;
    public final BaseViewBindingFragment fragment;

    public BaseFragmentTask(BaseViewBindingFragment baseViewBindingFragment, int i) {
        this.action = i;
        this.fragment = baseViewBindingFragment;
    }

    @Override
    public final void run() {
        BaseViewBindingFragment baseViewBindingFragment = this.fragment;
        switch (this.action) {
            case 0:
                ControlManbuFragment.Companion companion = ControlManbuFragment.Companion;
                ControlManbuFragment controlManbuFragment = (ControlManbuFragment) baseViewBindingFragment;
                // The dialog shows only while the stored flag is false. Its third button,
                // ProTeachDialogClickListener, sets the flag to true, so choosing it stops later
                // showings. The OK button is handled by ControlManbuDialogClickListener with code
                // 1.
                if (!MMKVUtil.INSTANCE.getIsMbProTeach()) {
                    MessageDialog.show(controlManbuFragment.getString(R.string.manbu_pro_tutorial_title), controlManbuFragment.getString(R.string.manbu_pro_tutorial_desc), controlManbuFragment.getString(R.string.common_view), controlManbuFragment.getString(R.string.common_cancel), controlManbuFragment.getString(R.string.common_no_longer_prompt)).setOkButton(new ControlManbuDialogClickListener(1, controlManbuFragment)).setOtherButton(new ProTeachDialogClickListener());
                }
                return;
            default:
                ControlTouHuanFragment.Companion companion2 = ControlTouHuanFragment.Companion;
                ControlTouHuanFragment controlTouHuanFragment = (ControlTouHuanFragment) baseViewBindingFragment;
                // Unlike ControlTouHuanProvider, this path checks only the device id, not the
                // remote state or whether a scan is already running.
                if (controlTouHuanFragment.getDeviceId() == 47) {
                    controlTouHuanFragment.startDeviceScan();
                }
                return;
        }
    }
}

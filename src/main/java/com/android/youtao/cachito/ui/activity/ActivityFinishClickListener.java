/*
 * Turns a click into one of eleven actions, chosen by the action type given at construction. Each
 * case casts the stored activity to one activity class and closes it. The exception is case 6,
 * which copies the remote code to the clipboard and shows a toast, leaving the screen open. Any
 * value other than 0 to 10, negatives included, falls to the default, which closes
 * VoiceVolumeAnimationActivity. The action type and the activity passed in must match: a mismatch
 * throws ClassCastException on click, not at construction.
 */
package com.android.youtao.cachito.ui.activity;

import android.view.View;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.base.BaseViewBindingActivity;
import com.hjq.toast.Toaster;

import dev.utils.app.ClipboardUtils;

public final class ActivityFinishClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 10 each have their own case, and every other value uses
     * the default.
     */
    public final int actionType;
    /**
     * Kept as the base type and cast in each case, so one listener class serves all these screens.
     */
    public final BaseViewBindingActivity activity;

    public ActivityFinishClickListener(BaseViewBindingActivity activity,int actionType) {
        this.actionType = actionType;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0: {
                DakaActivity dakaActivity = (DakaActivity) this.activity;
                int i = DakaActivity.defaultIndex;
                dakaActivity.finish();
                return;
            }
            case 1: {
                DeviceOtaActivity deviceOtaActivity = (DeviceOtaActivity) this.activity;
                int i = DeviceOtaActivity.DEFAULT_STATUS;
                deviceOtaActivity.finish();
                return;
            }
            case 2: {
                DiliangActivity diliangActivity = (DiliangActivity) this.activity;
                int i = DiliangActivity.DEFAULT_VALUE;
                diliangActivity.finish();
                return;
            }
            case 3: {
                DiyActivity diyActivity = (DiyActivity) this.activity;
                int i = DiyActivity.DEFAULT_DEVICE_ID;
                diyActivity.finish();
                return;
            }
            case 4: {
                DxOtaActivity dxOtaActivity = (DxOtaActivity) this.activity;
                int i = DxOtaActivity.INITIAL_STATE;
                dxOtaActivity.finish();
                return;
            }
            case 5: {
                JifenActivity jIFENActivity = (JifenActivity) this.activity;
                int i = JifenActivity.startPage;
                jIFENActivity.finish();
                return;
            }
            case 6: {
                RemoteActivity remoteActivity = (RemoteActivity) this.activity;
                // Case 6 is the only branch that leaves the activity running; the user stays on
                // the remote screen after copying.
                String str = remoteActivity.remoteCode;
                ClipboardUtils.copyText(str);
                // The message is read through the activity, so it follows that activity's locale
                // and resources.
                String strReturnString = remoteActivity.getString(R.string.remote_code_copied);
                Toaster.show(strReturnString);
                return;
            }
            case 7: {
                ShoppingAddAddressActivity shoppingAddAddressActivity = (ShoppingAddAddressActivity) this.activity;
                int i = ShoppingAddAddressActivity.DEFAULT_MODE;
                shoppingAddAddressActivity.finish();
                return;
            }
            case 8: {
                ShoppingMallActivity shoppingMallActivity = (ShoppingMallActivity) this.activity;
                int i = ShoppingMallActivity.DEFAULT_VALUE;
                shoppingMallActivity.finish();
                return;
            }
            case 9: {
                ShoppingOrderListActivity shoppingOrderListActivity = (ShoppingOrderListActivity) this.activity;
                int i = ShoppingOrderListActivity.INITIAL_TAB;
                shoppingOrderListActivity.finish();
                return;
            }
            case 10: {
                VideoMotionActivity videoMotionActivity = (VideoMotionActivity) this.activity;
                int i = VideoMotionActivity.ZERO;
                videoMotionActivity.finish();
                return;
            }
            // Also reached by any out-of-range action type, so a wrong number ends up as a
            // ClassCastException unless the activity happens to be VoiceVolumeAnimationActivity.
            default: { // VoiceVolumeAnimation
                VoiceVolumeAnimationActivity voiceVolumeAnimationActivity = (VoiceVolumeAnimationActivity) this.activity;
                int i = VoiceVolumeAnimationActivity.INITIAL_VALUE;
                voiceVolumeAnimationActivity.finish();
                return;
            }
        }
    }
}

/*
 * Handles the user's answer to the splash-screen agreement in two rounds. In branch 0, agreeing
 * calls agreeXieyi, and declining shows DisAgreeXieyiPopup styled by the current dark-theme
 * setting. In branch 1, which receives that popup's answer, agreeing calls agreeXieyi and
 * declining exits the app.
 */
package com.android.youtao.cachito.ui.activity;

import com.android.youtao.cachito.ext.UIExtKt;
import com.android.youtao.cachito.ui.popup.DisAgreeXieyiPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

import dev.utils.app.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SplashAgreementCallback implements Function1<Boolean, Unit> {
    public final int branch;
    public final SplashActivity activity;

    public SplashAgreementCallback(SplashActivity splashActivity, int i) {
        this.branch = i;
        this.activity = splashActivity;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        SplashActivity splashActivity = activity;
        int i = branch;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (i) {
            case 0:
                int i2 = SplashActivity.initialState;
                if (booleanValue) {
                    // Agreement on the first prompt goes straight on without the second popup.
                    splashActivity.agreeXieyi();
                } else {
                    XPopup.Builder builder = new XPopup.Builder(splashActivity);
                    boolean darkTheme = UIExtKt.isDarkTheme(splashActivity);
                    PopupInfo popupInfo = builder.a;
                    popupInfo.k = darkTheme;
                    builder.d(true ^ UIExtKt.isDarkTheme(splashActivity));
                    builder.c(true ^ UIExtKt.isDarkTheme(splashActivity));
                    Boolean bool = Boolean.FALSE;
                    popupInfo.a = bool;
                    popupInfo.b = bool;
                    // The popup reports to a new callback with branch 1, so a second refusal exits
                    // the app instead of asking again.
                    BasePopupView popupView = new DisAgreeXieyiPopup(splashActivity, new SplashAgreementCallback(splashActivity, 1));
                    popupView.b = popupInfo;
                    popupView.r();
                }
                return Unit.INSTANCE;
            default:
                int i3 = SplashActivity.initialState;
                if (booleanValue) {
                    splashActivity.agreeXieyi();
                } else {
                    // Declining twice closes the app through the dev-utils activity manager.
                    ActivityUtils.getManager().exitApplication();
                }
                return Unit.INSTANCE;
        }
    }
}

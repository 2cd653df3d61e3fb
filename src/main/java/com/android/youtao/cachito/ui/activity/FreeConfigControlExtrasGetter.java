/*
 * Supplies one intent extra of FreeConfigControlActivity per branch. Branch 0 reads is_remote,
 * defaulting to false. Branch 1 reads remote_code, defaulting to "". Any other branch reads
 * deviceIds, defaulting to a new empty ArrayList, so callers never receive null.
 */
package com.android.youtao.cachito.ui.activity;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class FreeConfigControlExtrasGetter implements Function0 {
    public final int branch;
    public final FreeConfigControlActivity activity;

    public FreeConfigControlExtrasGetter(FreeConfigControlActivity freeConfigControlActivity, int i) {
        this.branch = i;
        this.activity = freeConfigControlActivity;
    }

    @Override
    public final Object invoke() {
        FreeConfigControlActivity freeConfigControlActivity = activity;
        switch (branch) {
            case 0:
                return Boolean.valueOf(freeConfigControlActivity.getIntent().getBooleanExtra("is_remote", false));
            case 1:
                String stringExtra = freeConfigControlActivity.getIntent().getStringExtra("remote_code");
                return stringExtra == null ? "" : stringExtra;
            default:
                ArrayList integerArrayListExtra = freeConfigControlActivity.getIntent().getIntegerArrayListExtra("deviceIds");
                // The fallback is a new mutable list for each call, so a caller that adds to it
                // changes no other caller's list.
                return integerArrayListExtra == null ? new ArrayList() : integerArrayListExtra;
        }
    }
}

/*
 * Supplies one intent extra of FreeConfigRemoteActivity per branch. Branch 0 reads remote_code and
 * turns null into "". Any other branch reads deviceIds and turns null into a new empty ArrayList.
 */
package com.android.youtao.cachito.ui.activity;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class FreeConfigRemoteExtrasGetter implements Function0 {
    public final int branch;
    public final FreeConfigRemoteActivity activity;

    public FreeConfigRemoteExtrasGetter(FreeConfigRemoteActivity freeConfigRemoteActivity, int i) {
        this.branch = i;
        this.activity = freeConfigRemoteActivity;
    }

    @Override
    public final Object invoke() {
        FreeConfigRemoteActivity freeConfigRemoteActivity = activity;
        switch (branch) {
            case 0:
                String stringExtra = freeConfigRemoteActivity.getIntent().getStringExtra("remote_code");
                return stringExtra == null ? "" : stringExtra;
            default:
                // The result is never null, so callers can iterate it directly.
                ArrayList integerArrayListExtra = freeConfigRemoteActivity.getIntent().getIntegerArrayListExtra("deviceIds");
                return integerArrayListExtra == null ? new ArrayList() : integerArrayListExtra;
        }
    }
}

/*
 * Supplies one of three values on demand, selected by kind. Kind 0 reports whether the shared view
 * model's device id collection holds 14. Kind 1 returns the view model's manager for this
 * fragment's device id. Any other kind returns the first FreeConfigMzFragment in the control
 * fragment list. All three read the same view model, and each call repeats the read.
 */
package com.android.youtao.cachito.ui.fragment.free;

import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class FreeConfigModeMzProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;
    /**
     * Every branch reads this fragment's view model, and kind 1 also reads its device id.
     */
    public final FreeConfigModeMzFragment fragment;

    public FreeConfigModeMzProvider(FreeConfigModeMzFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0: {
            FreeConfigModeMzFragment.Companion companion = FreeConfigModeMzFragment.Companion;
            // The 14 is boxed to an Integer before contains runs, and the result is returned as a
            // boxed Boolean.
            return fragment.getViewModel().getDeviceIds().contains(14);
        }
        case 1: {
            FreeConfigModeMzFragment.Companion companion = FreeConfigModeMzFragment.Companion;
            FreeConfigControlViewModel viewModel = fragment.getViewModel();
            int deviceId = fragment.deviceId;
            return viewModel.getManager(deviceId);
        }
        // Kinds 2 and above, and any negative kind, fall into this search.
        default: {
            FreeConfigModeMzFragment.Companion companion = FreeConfigModeMzFragment.Companion;
            Iterator<Fragment> iterator = fragment.getViewModel().getControlFragments().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!(next instanceof FreeConfigMzFragment)) {
                        continue;
                    }

                    found = next;
                    break;
                }

                // Reached when the control list has no FreeConfigMzFragment or is empty, so the
                // caller gets null.
                found = null;
                break;
            }

            return (FreeConfigMzFragment) found;
        }
        }
    }
}

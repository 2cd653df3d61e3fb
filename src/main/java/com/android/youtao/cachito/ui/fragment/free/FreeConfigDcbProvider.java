/*
 * Supplies one of two values on demand, chosen by kind. Kind 0 asks the fragment's shared view
 * model for the manager of the fragment's device id. Any other kind scans the view model's mode
 * fragment list for the first FreeConfigModeDcbFragment. Nothing is computed until invoke() runs,
 * and each call repeats the lookup.
 */
package com.android.youtao.cachito.ui.fragment.free;

import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class FreeConfigDcbProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;
    /**
     * Every branch reads this fragment's view model, and kind 0 also reads its device id.
     */
    public final FreeConfigDcbFragment fragment;

    public FreeConfigDcbProvider(FreeConfigDcbFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0: {
            FreeConfigDcbFragment.Companion companion = FreeConfigDcbFragment.Companion;
            FreeConfigControlViewModel viewModel = fragment.getViewModel();
            int deviceId = fragment.deviceId;
            return viewModel.getManager(deviceId);
        }
        // Every kind except 0 takes this branch, so kind 1 and kind 7 behave the same.
        default: {
            FreeConfigDcbFragment.Companion companion = FreeConfigDcbFragment.Companion;
            Iterator<Fragment> iterator = fragment.getViewModel().getModeFragments().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!(next instanceof FreeConfigModeDcbFragment)) {
                        continue;
                    }

                    found = next;
                    break;
                }

                // Reached once the list is used up with no match, including when it is empty, so
                // the caller gets null.
                found = null;
                break;
            }

            return (FreeConfigModeDcbFragment) found;
        }
        }
    }
}

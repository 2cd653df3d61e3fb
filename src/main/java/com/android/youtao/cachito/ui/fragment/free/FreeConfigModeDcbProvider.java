/*
 * Lazily supplies one of two values, picked by kind. Kind 0 returns the manager that the shared
 * view model holds for the fragment's device id. Any other kind scans the view model's control
 * fragment list and returns the first FreeConfigDcbFragment, which links this mode screen to its
 * control screen. Each invoke() repeats the lookup.
 */
package com.android.youtao.cachito.ui.fragment.free;

import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class FreeConfigModeDcbProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;
    /**
     * Every branch reads this fragment's view model, and kind 0 also reads its device id.
     */
    public final FreeConfigModeDcbFragment fragment;

    public FreeConfigModeDcbProvider(FreeConfigModeDcbFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0: {
            FreeConfigModeDcbFragment.Companion companion = FreeConfigModeDcbFragment.Companion;
            FreeConfigControlViewModel viewModel = fragment.getViewModel();
            int deviceId = fragment.deviceId;
            return viewModel.getManager(deviceId);
        }
        // All kinds other than 0 end up here; kind 1 and kind 9 give the same result.
        default: {
            FreeConfigModeDcbFragment.Companion companion = FreeConfigModeDcbFragment.Companion;
            Iterator<Fragment> iterator = fragment.getViewModel().getControlFragments().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!(next instanceof FreeConfigDcbFragment)) {
                        continue;
                    }

                    found = next;
                    break;
                }

                // The iterator ran out with no match, including on an empty list, so the result is
                // null.
                found = null;
                break;
            }

            return (FreeConfigDcbFragment) found;
        }
        }
    }
}

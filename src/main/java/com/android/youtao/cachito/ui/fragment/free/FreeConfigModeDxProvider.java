/*
 * Lazily supplies one of two values, picked by kind. Kind 0 returns the manager that the shared
 * view model holds for the fragment's device id. Any other kind scans the view model's control
 * fragment list and returns the first FreeConfigDxFragment, which lets this mode screen reach its
 * control screen. Each invoke() repeats the lookup.
 */
package com.android.youtao.cachito.ui.fragment.free;

import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class FreeConfigModeDxProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;
    /**
     * Every branch reads this fragment's view model, and kind 0 also reads its device id.
     */
    public final FreeConfigModeDxFragment fragment;

    public FreeConfigModeDxProvider(FreeConfigModeDxFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0: {
            FreeConfigModeDxFragment.Companion companion = FreeConfigModeDxFragment.Companion;
            FreeConfigControlViewModel viewModel = fragment.getViewModel();
            int deviceId = fragment.deviceId;
            return viewModel.getManager(deviceId);
        }
        // All kinds other than 0 take this branch; kind 1 and kind 4 give the same result.
        default: {
            FreeConfigModeDxFragment.Companion companion = FreeConfigModeDxFragment.Companion;
            Iterator<Fragment> iterator = fragment.getViewModel().getControlFragments().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!(next instanceof FreeConfigDxFragment)) {
                        continue;
                    }

                    found = next;
                    break;
                }

                // Nothing matched, or the list was empty, so the caller gets null.
                found = null;
                break;
            }

            return (FreeConfigDxFragment) found;
        }
        }
    }
}

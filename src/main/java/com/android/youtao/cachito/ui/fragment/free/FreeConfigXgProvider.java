/*
 * Supplies one of two values on demand, chosen by kind. Kind 0 returns the manager for the
 * fragment's device id, and any other kind returns the first FreeConfigModeXgFragment in the mode
 * fragment list. Unlike the sibling providers, both branches read the fragment's
 * getControlViewModel() rather than getViewModel(). Each invoke() call repeats the lookup.
 */
package com.android.youtao.cachito.ui.fragment.free;

import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class FreeConfigXgProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;
    /**
     * Both branches read this fragment's control view model, and kind 0 also reads its device id.
     */
    public final FreeConfigXgFragment fragment;

    public FreeConfigXgProvider(FreeConfigXgFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0: {
            FreeConfigXgFragment.Companion companion = FreeConfigXgFragment.Companion;
            FreeConfigControlViewModel viewModel = fragment.getControlViewModel();
            int deviceId = fragment.deviceId;
            return viewModel.getManager(deviceId);
        }
        // Every kind except 0 lands in this search, so kind 1 and kind 3 give the same result.
        default: {
            FreeConfigXgFragment.Companion companion = FreeConfigXgFragment.Companion;
            Iterator<Fragment> iterator = fragment.getControlViewModel().getModeFragments().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!(next instanceof FreeConfigModeXgFragment)) {
                        continue;
                    }

                    found = next;
                    break;
                }

                // Reached with no FreeConfigModeXgFragment in the list, or with an empty list, so
                // the result is null.
                found = null;
                break;
            }

            return (FreeConfigModeXgFragment) found;
        }
        }
    }
}

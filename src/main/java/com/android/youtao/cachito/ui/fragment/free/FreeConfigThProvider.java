/*
 * Supplies one of two values on demand, chosen by kind. Kind 0 returns the shared view model's
 * manager for the fragment's device id. Any other kind scans the view model's mode fragment list
 * and returns the first FreeConfigModeThFragment, the counterpart that FreeConfigModeThProvider
 * looks up in the opposite direction. Each invoke() call repeats the lookup.
 */
package com.android.youtao.cachito.ui.fragment.free;

import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class FreeConfigThProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;
    /**
     * Every branch reads this fragment's view model, and kind 0 also reads its device id.
     */
    public final FreeConfigThFragment fragment;

    public FreeConfigThProvider(FreeConfigThFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0: {
            FreeConfigThFragment.Companion companion = FreeConfigThFragment.Companion;
            FreeConfigControlViewModel viewModel = fragment.getViewModel();
            int deviceId = fragment.deviceId;
            return viewModel.getManager(deviceId);
        }
        // Every kind except 0 runs this search; kind 1 and kind 2 behave alike.
        default: {
            FreeConfigThFragment.Companion companion = FreeConfigThFragment.Companion;
            Iterator<Fragment> iterator = fragment.getViewModel().getModeFragments().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!(next instanceof FreeConfigModeThFragment)) {
                        continue;
                    }

                    found = next;
                    break;
                }

                // No mode fragment matched, or the list was empty, so null is returned.
                found = null;
                break;
            }

            return (FreeConfigModeThFragment) found;
        }
        }
    }
}

/*
 * Supplies one of two values on demand, selected by kind. Kind 0 reports whether the shared view
 * model's device id collection holds 14. Any other kind returns the first FreeConfigMbFragment in
 * the view model's control fragment list. Each invoke() call reads the view model again.
 */
package com.android.youtao.cachito.ui.fragment.free;

import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class FreeConfigModeMbProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;
    /**
     * Both branches read this fragment's shared view model.
     */
    public final FreeConfigModeMbFragment fragment;

    public FreeConfigModeMbProvider(FreeConfigModeMbFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0: {
            FreeConfigModeMbFragment.Companion companion = FreeConfigModeMbFragment.Companion;
            // The literal 14 is autoboxed to an Integer, so the match uses Integer equality, and
            // the answer comes back as a boxed Boolean.
            return fragment.getViewModel().getDeviceIds().contains(14);
        }
        // Every kind except 0 runs this search, so kind 1 and kind 6 agree.
        default: {
            FreeConfigModeMbFragment.Companion companion = FreeConfigModeMbFragment.Companion;
            Iterator<Fragment> iterator = fragment.getViewModel().getControlFragments().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!(next instanceof FreeConfigMbFragment)) {
                        continue;
                    }

                    found = next;
                    break;
                }

                // When no entry is a FreeConfigMbFragment, including on an empty list, null is
                // returned.
                found = null;
                break;
            }

            return (FreeConfigMbFragment) found;
        }
        }
    }
}

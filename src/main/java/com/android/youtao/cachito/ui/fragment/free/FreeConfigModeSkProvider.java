/*
 * Bundles several lazy values and UI actions for one mode fragment, selected by kind. Kind 0
 * reports whether device id 14 is in the shared view model. Kinds 1 to 4 set pause labels on the
 * strength sliders of the linked FreeConfigSkFragment. Kind 5 fetches the manager for the
 * fragment's device id, and kind 6 tests that id against 41. Any other kind finds the control
 * fragment in the view model's list. The action kinds return Unit, and the others return a value.
 */
package com.android.youtao.cachito.ui.fragment.free;

import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.databinding.FragmentFreeConfigSkBinding;
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FreeConfigModeSkProvider implements Function0 {
    // Selects which value or action invoke() supplies.
    public final int kind;
    /**
     * Every branch reads this fragment; kinds 1 to 4 use its flagLazy, kind 6 only its device id,
     * and the others its view model.
     */
    public final FreeConfigModeSkFragment fragment;

    public FreeConfigModeSkProvider(FreeConfigModeSkFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0: {
            FreeConfigModeSkFragment.Companion companion = FreeConfigModeSkFragment.Companion;
            // The autoboxed 14 is matched by Integer equality, and the result is a boxed Boolean.
            return fragment.getViewModel().getDeviceIds().contains(14);
        }
        case 1: {
            FreeConfigModeSkFragment.Companion companion = FreeConfigModeSkFragment.Companion;
            // flagLazy resolves the linked control fragment; it may hold null, and the cast
            // requires a FreeConfigSkFragment.
            FreeConfigSkFragment controlFragment = (FreeConfigSkFragment) fragment.flagLazy.getValue();
            // With no control fragment, the label change is skipped, but Unit is still returned,
            // so callers cannot tell the difference.
            if (controlFragment != null) {
                ((FragmentFreeConfigSkBinding) controlFragment.getBinding()).sbStrength1
                        .setThumbText(controlFragment.getString(R.string.control_pause));
            }

            return Unit.INSTANCE;
        }
        // Kind 2 does exactly what kind 1 does: the first strength slider's thumb gets the full
        // pause text.
        case 2: {
            FreeConfigModeSkFragment.Companion companion = FreeConfigModeSkFragment.Companion;
            FreeConfigSkFragment controlFragment = (FreeConfigSkFragment) fragment.flagLazy.getValue();
            if (controlFragment != null) {
                ((FragmentFreeConfigSkBinding) controlFragment.getBinding()).sbStrength1
                        .setThumbText(controlFragment.getString(R.string.control_pause));
            }

            return Unit.INSTANCE;
        }
        // Kinds 3 and 4 act on the second slider and use the short pause string instead of the
        // full one.
        case 3: {
            FreeConfigModeSkFragment.Companion companion = FreeConfigModeSkFragment.Companion;
            FreeConfigSkFragment controlFragment = (FreeConfigSkFragment) fragment.flagLazy.getValue();
            if (controlFragment != null) {
                ((FragmentFreeConfigSkBinding) controlFragment.getBinding()).sbStrength2
                        .setThumbText(controlFragment.getString(R.string.control_pause_short));
            }

            return Unit.INSTANCE;
        }
        // Identical to kind 3, so the second slider's thumb shows the short pause text.
        case 4: {
            FreeConfigModeSkFragment.Companion companion = FreeConfigModeSkFragment.Companion;
            FreeConfigSkFragment controlFragment = (FreeConfigSkFragment) fragment.flagLazy.getValue();
            if (controlFragment != null) {
                ((FragmentFreeConfigSkBinding) controlFragment.getBinding()).sbStrength2
                        .setThumbText(controlFragment.getString(R.string.control_pause_short));
            }

            return Unit.INSTANCE;
        }
        // The manager comes from the same view model that kind 0 and the default branch read.
        case 5: {
            FreeConfigModeSkFragment.Companion companion = FreeConfigModeSkFragment.Companion;
            FreeConfigControlViewModel viewModel = fragment.getViewModel();
            int deviceId = fragment.deviceId;
            return viewModel.getManager(deviceId);
        }
        case 6:
            // This compares only the fragment's own device id and does not touch the view model;
            // the int comparison is returned as a boxed Boolean.
            return fragment.deviceId == 41;
        // Kinds 7 and above, and negative kinds, reach this search of the control fragment list.
        default: {
            FreeConfigModeSkFragment.Companion companion = FreeConfigModeSkFragment.Companion;
            Iterator<Fragment> iterator = fragment.getViewModel().getControlFragments().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!(next instanceof FreeConfigSkFragment)) {
                        continue;
                    }

                    found = next;
                    break;
                }

                // When the list is empty or holds no FreeConfigSkFragment, null is returned.
                found = null;
                break;
            }

            return (FreeConfigSkFragment) found;
        }
        }
    }
}

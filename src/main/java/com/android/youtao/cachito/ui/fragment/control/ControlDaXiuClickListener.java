/*
 * Click listener that switches a ControlDaXiuFragment's color theme: action 0 selects theme 0 and
 * any other action selects theme 1.
 */
package com.android.youtao.cachito.ui.fragment.control;

import android.view.View;

public final class ControlDaXiuClickListener implements View.OnClickListener {
    /**
     * Only 0 is tested, so every other value, negatives included, behaves like 1.
     */
    public final int action;
    public final ControlDaXiuFragment fragment;

    public ControlDaXiuClickListener(ControlDaXiuFragment controlDaXiuFragment, int i) {
        this.action = i;
        this.fragment = controlDaXiuFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ControlDaXiuFragment controlDaXiuFragment = this.fragment;
                ControlDaXiuFragment.Companion companion = ControlDaXiuFragment.Companion;
                controlDaXiuFragment.switchColorTheme(0);
                return;
            default:
                ControlDaXiuFragment controlDaXiuFragment2 = this.fragment;
                ControlDaXiuFragment.Companion companion2 = ControlDaXiuFragment.Companion;
                controlDaXiuFragment2.switchColorTheme(1);
                return;
        }
    }
}

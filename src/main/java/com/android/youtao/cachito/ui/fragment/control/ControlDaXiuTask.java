/*
 * Deferred task on a ControlDaXiuFragment: action 0 selects tab 0 and any other action switches
 * the color theme to 0.
 */
package com.android.youtao.cachito.ui.fragment.control;

public final class ControlDaXiuTask implements Runnable {
    public final int action;
    public final ControlDaXiuFragment fragment;

    public ControlDaXiuTask(ControlDaXiuFragment controlDaXiuFragment, int i) {
        this.action = i;
        this.fragment = controlDaXiuFragment;
    }

    @Override
    public final void run() {
        ControlDaXiuFragment controlDaXiuFragment = this.fragment;
        switch (this.action) {
            case 0:
                ControlDaXiuFragment.Companion companion = ControlDaXiuFragment.Companion;
                // This passes false where FragmentClickListener's tab clicks pass true.
                controlDaXiuFragment.setCurrentTab(0, false);
                return;
            default:
                ControlDaXiuFragment.Companion companion2 = ControlDaXiuFragment.Companion;
                controlDaXiuFragment.switchColorTheme(0);
                return;
        }
    }
}

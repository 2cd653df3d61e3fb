/*
 * Tab click listener for a ControlDaXiuFragment (action 0) or a ControlShikong4Fragment (any other
 * action), selecting the stored tab index with the true flag.
 */
package com.android.youtao.cachito.ui.fragment.control;

import android.view.View;

import com.android.youtao.cachito.base.BaseViewBindingFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final BaseViewBindingFragment fragment;
    public final int index;

    /**
     * The constructor takes the tab index before the action. If the two are swapped, the wrong
     * fragment type can be cast and the click throws ClassCastException.
     */
    public FragmentClickListener(BaseViewBindingFragment baseViewBindingFragment, int tabIndex, int actionType) {
        this.action = actionType;
        this.fragment = baseViewBindingFragment;
        this.index = tabIndex;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        int index = this.index;
        BaseViewBindingFragment baseViewBindingFragment = this.fragment;
        switch (action) {
            case 0:
                ControlDaXiuFragment.Companion companion = ControlDaXiuFragment.Companion;
                ((ControlDaXiuFragment) baseViewBindingFragment).setCurrentTab(index, true);
                return;
            default:
                ControlShikong4Fragment.Companion companion2 = ControlShikong4Fragment.Companion;
                ((ControlShikong4Fragment) baseViewBindingFragment).setCurrentTab(index, true);
                return;
        }
    }
}

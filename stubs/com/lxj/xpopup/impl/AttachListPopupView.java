// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Item list attached to a view. The layout ids of the constructor are accepted for the callers'
 * sake; only 0 (the built-in layout) is used by this app, so the list is always built in code.
 */
public class AttachListPopupView extends AttachPopupView {

    public String[] data;
    public int[] iconIds;
    public int contentGravity = Gravity.CENTER;
    public OnSelectListener selectListener;

    public AttachListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
    }

    @Override
    protected View createImplView() {
        LinearLayout column = ListItems.column(getContext(), b, 120);
        ListItems.addItems(column, data, iconIds, contentGravity, this, b, selectListener);
        return column;
    }
}

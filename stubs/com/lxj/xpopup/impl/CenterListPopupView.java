// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** Titled item list in the middle of the screen (XPopup.Builder.a(title, items, listener)). */
public class CenterListPopupView extends CenterPopupView {

    public CharSequence title;
    public String[] data;
    public OnSelectListener selectListener;

    public CenterListPopupView(Context context) {
        super(context);
    }

    @Override
    protected View createImplView() {
        Context context = getContext();
        // Rows are built in code as plain LinearLayout children, whereas XPopup's
        // CenterListPopupView inflates its own layout resource with a RecyclerView of items.
        LinearLayout column = ListItems.column(context, b, 260);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(ListItems.textColor(b));
            titleView.setGravity(Gravity.CENTER);
            int p = ListItems.dp(context, 16);
            titleView.setPadding(p, p, p, p / 2);
            column.addView(titleView);
        }
        ListItems.addItems(column, data, null, Gravity.CENTER, this, b, selectListener);
        return column;
    }
}

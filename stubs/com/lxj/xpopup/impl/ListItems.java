// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** Builds the item column shared by the built-in list popups. */
final class ListItems {

    private ListItems() {}

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static int textColor(PopupInfo info) {
        return info.k ? Color.WHITE : Color.parseColor("#222222");
    }

    static LinearLayout column(Context context, PopupInfo info, int minWidthDp) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setMinimumWidth(dp(context, minWidthDp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(info.k ? Color.parseColor("#2B2B2B") : Color.WHITE);
        bg.setCornerRadius(dp(context, 10));
        column.setBackground(bg);
        return column;
    }

    /** One clickable row per item; a click reports the item and, when info.j is set, dismisses. */
    static void addItems(LinearLayout column, String[] data, int[] iconIds, int gravity,
                         BasePopupView popup, PopupInfo info, OnSelectListener listener) {
        Context context = column.getContext();
        if (data == null) return;
        for (int i = 0; i < data.length; i++) {
            TextView item = new TextView(context);
            item.setText(data[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(textColor(info));
            item.setGravity(gravity);
            int h = dp(context, 14);
            int v = dp(context, 12);
            item.setPadding(h, v, h, v);
            if (iconIds != null && i < iconIds.length) {
                item.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                item.setCompoundDrawablePadding(dp(context, 8));
            }
            final int position = i;
            item.setOnClickListener(v1 -> {
                if (listener != null) listener.onSelect(position, data[position]);
                if (info.j) popup.dismiss();
            });
            column.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}

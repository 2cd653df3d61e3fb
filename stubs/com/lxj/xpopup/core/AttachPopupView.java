// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * Popup placed at its anchor view (info.d / atView): below it, or above it when popupPosition is
 * Top (or when below has no room), shifted down by info.i; left-aligned with the anchor, or
 * centred on it when info.l is set. Without an anchor the content is centred.
 */
public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        return b.d != null ? Gravity.TOP | Gravity.START : Gravity.CENTER;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = b != null ? b.d : null;
        View content = getImplView();
        if (anchor == null || content == null) return;
        int[] at = new int[2];
        int[] me = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(me);
        int ax = at[0] - me[0];
        int ay = at[1] - me[1];
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x = b.l ? ax + (anchor.getWidth() - w) / 2 : ax;
        int below = ay + anchor.getHeight() + b.i;
        int above = ay - h + b.i;
        boolean up = b.popupPosition == PopupPosition.Top
                || (b.popupPosition == null && below + h > getHeight() && above >= 0);
        int y = up ? above : below;
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        content.layout(x, y, x + w, y + h);
    }
}

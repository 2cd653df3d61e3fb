// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * A popup is a full-screen layer added on top of the activity's decor view; the content (the
 * inflated {@link #getImplLayoutId()}) sits inside it. The layer blocks touches to the screen
 * below. Minified names kept from the callers: {@code b} = popup info, {@code r()} = show,
 * {@code e()} = dismiss, {@code n()} = onCreate (runs once, before the first show).
 */
public abstract class BasePopupView extends FrameLayout {

    public PopupInfo b;
    private View implView;
    private boolean created;
    private boolean showing;
    private boolean touchStartedOutside;
    private OnBackPressedCallback backCallback;
    private Boolean savedLightStatusBar;
    private Boolean savedLightNavigationBar;

    public BasePopupView(Context context) {
        super(context);
    }

    public PopupInfo getPopupInfo() {
        return b;
    }

    public void setPopupInfo(PopupInfo popupInfo) {
        b = popupInfo;
    }

    /** Layout of the popup content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** onCreate: the content exists and can be looked up with findViewById. */
    protected void n() {
    }

    /** Builds the content view; by default inflates {@link #getImplLayoutId()}. */
    protected View createImplView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    /** Gravity of the content inside the layer. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    protected View getImplView() {
        return implView;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        return r();
    }

    /** Shows the popup over the activity this popup's context belongs to. */
    public BasePopupView r() {
        if (showing) return this;
        if (b == null) b = new PopupInfo();
        Activity activity = findActivity(getContext());
        if (!created) {
            implView = createImplView();
            ViewGroup.LayoutParams lp = implView.getLayoutParams();
            FrameLayout.LayoutParams flp = lp == null
                    ? new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : lp instanceof MarginLayoutParams
                    ? new FrameLayout.LayoutParams((MarginLayoutParams) lp)
                    : new FrameLayout.LayoutParams(lp);
            flp.gravity = getContentGravity();
            addView(implView, flp);
            created = true;
            n();
        }
        setBackgroundColor(getLayerColor());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (!Boolean.FALSE.equals(b.a)) dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        applyBars(activity);
        return this;
    }

    public void dismiss() {
        e();
    }

    /** Removes the popup from the screen; it can be shown again with {@link #r()}. */
    public void e() {
        if (!showing) return;
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        Activity activity = findActivity(getContext());
        restoreBars(activity);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
    }

    /** Colour of the layer behind the content. */
    protected int getLayerColor() {
        return b.c ? 0x7F000000 : Color.TRANSPARENT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that the content did not take land here: they never reach the screen below.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartedOutside = !isInsideContent(event);
        } else if (action == MotionEvent.ACTION_UP && touchStartedOutside && !isInsideContent(event)) {
            if (!Boolean.FALSE.equals(b.b)) dismiss();
        }
        return true;
    }

    private boolean isInsideContent(MotionEvent event) {
        if (implView == null) return false;
        Rect r = new Rect();
        implView.getHitRect(r);
        return r.contains((int) event.getX(), (int) event.getY());
    }

    private void applyBars(Activity activity) {
        if (b.lightStatusBar == null && b.lightNavigationBar == null) return;
        WindowInsetsControllerCompat c = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        if (b.lightStatusBar != null) {
            savedLightStatusBar = c.isAppearanceLightStatusBars();
            c.setAppearanceLightStatusBars(b.lightStatusBar);
        }
        if (b.lightNavigationBar != null) {
            savedLightNavigationBar = c.isAppearanceLightNavigationBars();
            c.setAppearanceLightNavigationBars(b.lightNavigationBar);
        }
    }

    private void restoreBars(Activity activity) {
        if (savedLightStatusBar == null && savedLightNavigationBar == null) return;
        WindowInsetsControllerCompat c = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        if (savedLightStatusBar != null) c.setAppearanceLightStatusBars(savedLightStatusBar);
        if (savedLightNavigationBar != null) c.setAppearanceLightNavigationBars(savedLightNavigationBar);
        savedLightStatusBar = null;
        savedLightNavigationBar = null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context");
    }
}

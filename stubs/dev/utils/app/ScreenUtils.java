// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import dev.DevUtils;

/** Screen dimensions. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Full width of the default display in pixels. */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        Context context = DevUtils.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return context.getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }
}

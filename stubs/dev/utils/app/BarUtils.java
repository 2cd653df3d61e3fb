// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import dev.DevUtils;

/** Status bar height in pixels. */
public final class BarUtils {

    private BarUtils() {
    }

    /** Looks the system dimen status_bar_height up by name; 0 when it does not exist. */
    public static int getStatusBarHeight() {
        Resources resources = DevUtils.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Reads the same dimen through the framework's internal R class; 0 when that fails. */
    @SuppressLint({"PrivateApi", "DiscouragedApi"})
    public static int getStatusBarHeight2() {
        try {
            Class<?> dimen = Class.forName("com.android.internal.R$dimen");
            int id = dimen.getField("status_bar_height").getInt(null);
            return DevUtils.getContext().getResources().getDimensionPixelSize(id);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}

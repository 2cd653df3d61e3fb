// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import dev.DevUtils;

/** Resource look-ups through the application context. */
public final class ResourceUtils {

    private static final String TAG = "ResourceUtils";

    private ResourceUtils() {
    }

    /** The string for the id, formatted with the arguments if any; null when the id is unknown. */
    public static String getString(int id, Object... formatArgs) {
        try {
            if (formatArgs != null && formatArgs.length > 0) {
                return DevUtils.getContext().getString(id, formatArgs);
            }
            return DevUtils.getContext().getString(id);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "getString", e);
            return null;
        }
    }

    /** The color for the id; -1 when the id is unknown. */
    public static int getColor(int id) {
        try {
            return DevUtils.getContext().getColor(id);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "getColor", e);
            return -1;
        }
    }

    /** A ColorDrawable of a color string such as "#CCCCCC"; null when the string is not a color. */
    public static ColorDrawable getColorDrawable(String color) {
        try {
            return new ColorDrawable(Color.parseColor(color));
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, "getColorDrawable", e);
            return null;
        }
    }
}

// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import dev.DevUtils;

/** Unit conversion with the display density. */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(float dpValue) {
        float density = DevUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}

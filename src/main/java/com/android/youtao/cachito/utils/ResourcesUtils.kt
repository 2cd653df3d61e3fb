package com.android.youtao.cachito.utils

import android.content.res.Resources

/**
 * Screen metrics.
 */
object ResourcesUtils {
    /** Screen width in pixels. */
    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
}

package com.android.youtao.cachito.utils

import android.os.SystemClock

/**
 * Guards against repeated taps across the app.
 */
object CountDownUtil {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** True when called again within [MIN_INTERVAL_MS] of the last accepted call. */
    @JvmStatic
    @Synchronized
    fun isDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true
        }
        lastClickTime = now
        return false
    }
}

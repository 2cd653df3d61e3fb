package com.android.youtao.cachito.utils

import android.app.Activity

/**
 * Activity stack helpers over the activities the base activity registers with dev.utils.
 */
object ActivityUtils {
    /** Finishes every open activity of [clazz]. */
    @JvmStatic
    fun finishActivity(clazz: Class<out Activity>) {
        dev.utils.app.ActivityUtils.getManager().finishActivity(clazz)
    }
}

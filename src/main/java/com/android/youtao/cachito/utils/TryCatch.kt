package com.android.youtao.cachito.utils

import android.util.Log

/**
 * Runs a block and logs what it throws instead of passing it on.
 */
object TryCatch {
    @JvmStatic
    fun tryCatch(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Log.e("TryCatch", "block failed", e)
        }
    }
}

/*
 * Shows short toasts from any thread by posting each one to the main looper, using the app-wide
 * context held by App.
 */
package com.android.youtao.cachito.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.android.youtao.cachito.App

/**
 * Short toasts from any thread.
 */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showToast(msg: String) {
        mainHandler.post { Toast.makeText(App.appContext, msg, Toast.LENGTH_SHORT).show() }
    }
}

package com.android.youtao.cachito.net

import com.hjq.toast.Toaster

/**
 * Callback of one request. success gets the parsed reply (code == 0), fail gets the server message
 * or "" when there was no usable reply. The request helpers call both on the main thread.
 * T is consumed only, so a Response<BaseResult> also serves a request parsed as a subclass.
 */
abstract class Response<in T> {
    abstract fun success(t: T)

    open fun fail(msg: String) {
        Toaster.show(msg)
    }
}

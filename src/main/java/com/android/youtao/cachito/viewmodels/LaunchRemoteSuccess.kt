/*
 * Passes the result, null included, straight to the callback's success, cast to the callback's
 * type without a check.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

@Suppress("UNCHECKED_CAST")
internal fun <T> BaseResult?.deliverLaunchRemote(callback: Response<T>) =
    callback.success(this as T)

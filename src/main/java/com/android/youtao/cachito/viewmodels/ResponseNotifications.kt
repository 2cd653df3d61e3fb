/*
 * Runs Response callbacks on the main dispatcher, even when they are called from IO coroutines.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T : BaseResult> notifySuccess(
    response: Response<T>,
    data: T
) {
    withContext(Dispatchers.Main) {
        response.success(data)
    }
}

suspend fun notifyFail(
    response: Response<*>,
    data: BaseResult?
) {
    withContext(Dispatchers.Main) {
        // A null result or a null message becomes an empty string.
        response.fail(data?.message ?: "")
    }
}

/*
 * Posts to a shop endpoint with the stored token and account, parses the raw reply with Gson as
 * `T`, and reports to the callback on the main thread. A result with code 0 goes to `success`. A
 * non-zero code, a null parse, or an exception from the request or parsing goes to `fail`, with
 * the message or an empty string.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * `T` must be reified, and the function therefore inline, so `TypeToken` can capture its full
 * generic type at the call site.
 */
suspend inline fun <reified T> shopStartPOST(
    url: String,
    args: Any?,
    cb: Response<BaseResult>
) {
    val type = object : TypeToken<T>() {}.type
    val userToken = getUserToken()
    val userAccount = getUserAccount()
    flow {
        emit(CsGO.shopPost(url, userToken, userAccount, args))
    }.map { Gson().fromJson<BaseResult?>(it, type) }
        .catch {
            it.printStackTrace()
            // A failed request is reported to the callback as an empty result
            emit(null)
        }
        .collect { result ->
            if (result != null && result.code == 0) {
                // Switches to Main so the callback can touch views.
                withContext(Dispatchers.Main) {
                    cb.success(result)
                }
            } else {
                withContext(Dispatchers.Main) {
                    cb.fail(result?.message ?: "")
                }
            }
        }
}

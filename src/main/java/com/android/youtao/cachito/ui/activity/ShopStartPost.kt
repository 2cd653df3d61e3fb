/*
 * Sends a POST to a shop route with the user's token and account and decodes the reply into
 * BaseResult<T>. It then hands the result to the given Response on the main thread. Thrown errors
 * and any null or non-zero-code result both go to fail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

suspend inline fun <reified T : Any> shopStartPOST(
    route: String,
    body: Any,
    response: Response<BaseResult<T>>
) {
    // The reified T lets the TypeToken keep the full generic type for decoding.
    val tToken = object : TypeToken<BaseResult<T>>() {}.type
    CsGO.shopStartPostFlow(route, getUserToken(), getUserAccount(), body)
        .shopPostDecode(tToken)
        .catch {
            it.printStackTrace()
            withContext(Dispatchers.Main) { response.fail(it.message ?: "") }
        }
        .collect {
            // A result code of 0 means the request succeeded
            if (it != null && it.code == 0) {
                withContext(Dispatchers.Main) { response.success(it) }
            } else {
                // A null result also lands here and fails with an empty message.
                withContext(Dispatchers.Main) { response.fail(it?.message ?: "") }
            }
        }
}

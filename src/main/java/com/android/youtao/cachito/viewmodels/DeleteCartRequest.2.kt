/*
 * Sends a cart edit request and parses the reply into a Result. It then calls success or fail on
 * the callback, on the main thread. Network errors, bad status codes and parse errors all become a
 * null item, so the callback still gets an answer.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

suspend inline fun deleteCartRequest(
    path: String,
    postBody: Any?,
    callback: Response<Result>
) {
    val typeToken = object : com.google.gson.reflect.TypeToken<Result>() {}.type
    // The token and account are read once, so the request uses the values current when the call
    // starts.
    val token = userToken
    val userId = userAccount
    flow<String> { editCartFlowBlock(path, token, userId, postBody) }
        .map {
            // A body that cannot be parsed is passed on as null and reported as a failure
            try {
                GsonFactory.getSingletonGson()
                    .fromJson<Result>(it, typeToken)
            } catch (_: Exception) {
                null
            }
        }
        .catch {
            it.printStackTrace()
            // Upstream exceptions, such as the non-2xx status thrown by editCartFlowBlock, are
            // logged and mapped to null so the fail branch runs.
            emit(null)
        }
        .collect {
            // Only code 0 counts as success, so a parsed Result with code 1 goes to fail with its
            // message.
            if (it != null && it.code == 0) {
                withContext(Dispatchers.Main) { callback.success(it) }
            } else {
                // A null Result or null message passes an empty string, which DeleteCartCallback
                // replaces with its default failure text.
                withContext(Dispatchers.Main) { callback.fail(it?.message ?: "") }
            }
        }
}

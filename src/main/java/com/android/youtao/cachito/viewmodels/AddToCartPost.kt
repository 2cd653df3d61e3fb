/*
 * Sends an add-to-cart request as a cold flow, decodes the reply to Result and collects it with a
 * collector wrapping the callback.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal suspend fun addToCartPost(path: String, body: Any, callback: Response<Result>) {
    val type = AddToCartResultType().type
    // Credentials are read once, before the flow runs.
    val userToken = getUserToken()
    val userAccount = getUserAccount()
    flow<String> {
        addToCartRequest(
            path,
            userToken,
            userAccount,
            body
        )
    }
        .addToCartDecode(type)
        .catch {
            // catch only sees exceptions from the request and decoding, not from the collector.
            HandleAddToCartError(it)
        }
        .collect(AddToCartResponseCollector(callback))
}

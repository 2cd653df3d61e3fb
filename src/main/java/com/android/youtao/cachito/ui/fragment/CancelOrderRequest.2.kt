/*
 * Posts an order cancellation, parses the reply with Gson and reports the outcome to the callback
 * on the main thread. The reply string passes through map, where a parse error becomes null, and
 * then through catch, where a network error also becomes null. The collector treats null or a
 * non-zero code as failure.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun cancelOrderRequest(path: String, orderId: Any, callback: Response<BaseResult>) {
    val typeToken = CancelOrderTypeToken().type
    // Account data is read once, before the request flow is built
    val token = userToken
    val account = userAccount
    flow<String> {
        emit(CsGO.postFormBody(path, token, account, orderId))
    }.map {
        try {
            GsonFactory.getSingletonGson().fromJson(it, typeToken) as BaseResult
        } catch (e: Exception) {
            null
        }
    }
        .catch {
            it.printStackTrace()
            emit(null)
        }.collect {
            // For example, a reply with code 3 goes to fail with its message, and a null result
            // passes an empty message.
            if (it == null || it.code != 0) {
                withContext(Dispatchers.Main) {
                    callback.fail(it?.message ?: "")
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback.success(it)
                }
            }
        }
}

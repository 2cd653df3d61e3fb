/*
 * Sends a shop POST request and delivers the outcome to a Response<CreateOrder> callback on the
 * main thread. The raw request flow is wrapped together with the CreateOrder type token, and its
 * errors pass through catchShopError. Each emitted value is then routed to success or fail
 * according to its code.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.CreateOrder
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

suspend fun postShopRequest(path: String, body: Any?, callback: Response<CreateOrder>) {
    val typeToken = CreateOrderTypeToken()
    TypedFlow(shopPostFlow(path, userToken, userAccount, body), typeToken.type)
        .catchShopError()
        .collect(object : FlowCollector<BaseResult?> {
            override suspend fun emit(value: BaseResult?) {
                // A null value, like any non-zero code, goes to fail, and a missing message
                // becomes an empty string.
                if (value?.code == 0) {
                    // The callback may update the UI, so it runs on Main rather than on the
                    // collecting dispatcher.
                    withContext(Dispatchers.Main) {
                        // The cast relies on the type token having produced a CreateOrder
                        // instance.
                        callback.success(value as CreateOrder)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback.fail(value?.message ?: "")
                    }
                }
            }
        })
}

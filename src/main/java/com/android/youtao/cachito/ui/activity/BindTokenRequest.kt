/*
 * Runs a bind-token call. The reply text is decoded as BindToken. Send errors turn into a null
 * result. Each result then goes to success or failure on the main thread.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

suspend fun bindTokenRequest(url: String, body: Any?, result: Response<Any>) {
    val type = object : TypeToken<BindToken?>() {}.type
    // Token and account are read once, before the flow starts, so the request uses these values.
    val token = userToken
    val account = userAccount
    DecodingFlow(flow<String?> { sendRequest(url, token, account, body) }, type)
        .catch { onSendError(it) }

        .collect {
            // Results are handed to the callback on the main thread.
            if (it != null && it.code == 0)
                withContext(Dispatchers.Main) {
                    dispatchSuccess(result, it)
                }
            else
                withContext(Dispatchers.Main) {
                    // A send error, an unreadable reply and a nonzero code all end here.
                    dispatchFailure(result, it)
                }
        }
}

/*
 * Posts an after-sale cancellation for the signed-in user and reports the result to a Response on
 * the main thread. A cold flow sends the request. That flow is wrapped in CancelAfterSaleFlow
 * together with the Gson Type from CancelAfterSaleTypeToken, and catch hands any thrown error to
 * handleCancelAfterSaleError. The request runs only when the wrapped flow is collected.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.activity.CancelAfterSaleFlow
import com.android.youtao.cachito.ui.activity.CancelAfterSaleTypeToken
import com.android.youtao.cachito.ui.activity.handleCancelAfterSaleError
import com.android.youtao.cachito.ui.activity.sendCancelAfterSaleRequest
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun OrderFragment.postCancelAfterSale(
    path: String,
    body: Any?,
    response: Response<BaseResult>,
) {
    val type: Type = CancelAfterSaleTypeToken().type
    val userToken = getUserToken()
    val userAccount = getUserAccount()
    // Nothing is sent here, because the flow block runs only once the collect call below starts.
    val flow = flow {
        sendCancelAfterSaleRequest(
            cancelAfterSaleURL = path,
            sess = userToken,
            userId = userAccount,
            content = body,
        )
    }
        .let { CancelAfterSaleFlow(it, type) }
        .catch { handleCancelAfterSaleError(it) }
    flow.collect {
        // Only a non-null result with code 0 counts as success, so a null result or any other code
        // goes to fail.
        if (it != null && it.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(it)
            }
        } else {
            withContext(Dispatchers.Main) {
                // A null result gives an empty message.
                response.fail(it?.message ?: "")
            }
        }
    }
}

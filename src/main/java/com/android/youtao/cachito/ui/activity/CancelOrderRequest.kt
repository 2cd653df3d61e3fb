/*
 * Runs the cancel-order call for one order as a flow and reports the outcome to a Response
 * callback on the main thread. The call is made through cancelOrderRequest, wrapped by
 * CancelOrderResultFlow with the result type, and upstream errors are handed to
 * handleCancelOrderError instead of leaving invoke directly.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.fragment.CancelOrderResultFlow
import com.android.youtao.cachito.ui.fragment.CancelOrderTypeToken
import com.android.youtao.cachito.ui.fragment.cancelOrderRequest
import com.android.youtao.cachito.ui.fragment.handleCancelOrderError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * 取消订单请求
 */
class CancelOrderRequest(private val orderId: String, private val param: Any?, private val response: Response<BaseResult>) {

    suspend operator fun invoke() {
        val type = CancelOrderTypeToken().type
        // Token and account are read once, before the flow is built.
        val userToken = getUserToken()
        val userAccount = getUserAccount()
        flow { cancelOrderRequest(orderId, userToken, userAccount, param) }
            .let {
                CancelOrderResultFlow(it, type)
            }
            .catch {
                handleCancelOrderError(it)
            }
            .collect {
                // Only a non-null result with code 0 counts as success; a null result or any other
                // code goes to fail, with an empty message when there is none.
                if (it != null && it.code == 0) {
                    withContext(Dispatchers.Main) { response.success(it) }
                } else {
                    withContext(Dispatchers.Main) { response.fail(it?.message ?: "") }
                }
            }
    }

}

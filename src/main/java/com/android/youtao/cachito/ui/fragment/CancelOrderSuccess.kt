/*
 * Passes a successful result to its Response on the main dispatcher, and suspends the caller until
 * success returns.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun notifyCancelOrderSuccess(response: Response<BaseResult>, result: BaseResult) {
    withContext(Dispatchers.Main) {
        response.success(result)
    }
}

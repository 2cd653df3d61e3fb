/*
 * Passes a decoded result to a Response on the main thread: a non-null result with code 0 goes to
 * success, and anything else goes to fail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class CancelAfterSaleCallback(private val response: Response<BaseResult>) : FlowCollector<BaseResult?> {
    override suspend fun emit(value: BaseResult?) {
        if(value != null && value.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(value)
            }
        } else {
            withContext(Dispatchers.Main) {
                // A null value, as emitted after a parse or request error, gives fail an empty
                // message.
                response.fail(value?.message ?: "")
            }
        }
    }

}

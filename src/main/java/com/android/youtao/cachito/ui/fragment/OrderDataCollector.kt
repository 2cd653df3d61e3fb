/*
 * Routes each parsed order result to a success or failure handler on the main dispatcher, passing
 * along the response it was created with.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class OrderDataCollector(private val response: Response<BaseResult>) : FlowCollector<BaseResult?> {
    override suspend fun emit(it: BaseResult?) {
        // Both a null result and any code other than 0 go to orderDataFailure, so that handler
        // must accept null.
        if (it != null && it.code == 0) {
            withContext(Dispatchers.Main) {
                orderDataSuccess(response, it)
            }
        } else {
            withContext(Dispatchers.Main) {
                orderDataFailure(response, it)
            }
        }
    }
}

/*
 * Routes each decoded result to the success or fail action on the main dispatcher, depending on
 * the result code.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LoveMeiyisResultCollector(val response: Response<BaseResult>) : FlowCollector<BaseResult?> {
    override suspend fun emit(result: BaseResult?) {
        // Only code 0 counts as success; code 1, or a null from a parse or request failure, goes
        // to the fail action.
        if (result != null && result.code == 0) {
            // The action is passed as the block, so response callbacks run on the main thread.
            withContext(
                Dispatchers.Main,
                LoveMeiyisSuccessAction(
                    response = response,
                    result
                )
            )
        } else {
            withContext(Dispatchers.Main, LoveMeiyisFailAction(response = response, result))

        }
    }

}

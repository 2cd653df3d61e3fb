/*
 * Routes each decoded result to the callback on the main dispatcher: a non-null result with code 0
 * calls success, while null or any other code calls fail with the result's message, or an empty
 * string.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LoveMeiyisCollector(
    private val response: Response<BaseResult>
) : FlowCollector<BaseResult?> {
    override suspend fun emit(respond: BaseResult?) {
        if (respond != null && respond.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(respond)
            }
        } else {
            //出错了
            withContext(Dispatchers.Main) {
                response.fail(respond?.message ?: "")
            }
        }
    }
}

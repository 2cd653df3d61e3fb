/*
 * Delivers a successful BaseResult to the response callback; LoveMeiyisResultCollector runs it as
 * a coroutine block on the main dispatcher.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.CoroutineScope

class LoveMeiyisSuccessAction(
    private val response: Response<BaseResult>,
    val result: BaseResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        response.success(result)
    }

}

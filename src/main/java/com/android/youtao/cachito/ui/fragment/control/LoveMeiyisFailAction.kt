/*
 * Reports a failed request to the response callback with the result's message, or an empty string
 * when the result or its message is null.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.CoroutineScope

class LoveMeiyisFailAction(val response: Response<BaseResult>, val result: BaseResult?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        response.fail(result?.message ?: "")
    }

}

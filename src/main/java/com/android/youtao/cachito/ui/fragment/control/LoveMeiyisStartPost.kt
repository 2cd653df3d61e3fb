/*
 * Wires a complete POST: the request flow emits text, the mapped flow decodes it, the catch
 * handler replaces errors with null, and the result collector dispatches callbacks.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class LoveMeiyisStartPost(
    val url: String,
    val body: Any?,
    val response: Response<BaseResult>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An anonymous TypeToken subclass keeps the BaseResult type available at runtime for Gson.
        val type = object : TypeToken<BaseResult?>() {}.type
        LoveMeiyisMappedFlow(flow(LoveMeiyisRequestFlow(url, body)), type)
            .catch(LoveMeiyisCatchHandler())
            .collect(
                LoveMeiyisResultCollector(response = response)
            )

    }

}

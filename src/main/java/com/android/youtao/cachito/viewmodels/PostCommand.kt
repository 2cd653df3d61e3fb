/*
 * Posts a body through CsGO.postFlowBody, parses each emitted payload into T with the shared Gson,
 * and reports every result to the Response on the main thread.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * POST 请求, 解析结果后在主线程回调 response
 */
internal suspend inline fun <reified T : BaseResult> postCommand(url: String, data: Any, response: Response<T>) {
    // Reified T lets this anonymous TypeToken keep T's full generic type for Gson.
    val type = object : TypeToken<T>() {}.type
    CsGO.postFlowBody(url, data)
        .map<_, T?> {
            try {
                GsonFactory.getSingletonGson().fromJson(it, type)
            } catch (e: Exception) {
                null
            }
        }
        .catch { e ->
            e.printStackTrace()
            emit(null)
        }
        .collect {
            // Only a parsed result with code 0 succeeds; parse errors and flow errors both arrive
            // here as null, so fail gets an empty message.
            if (it != null && it.code == 0) {
                withContext(Dispatchers.Main) { response.success(it) }
            } else {
                withContext(Dispatchers.Main) { response.fail(it?.message ?: "") }
            }
        }
}

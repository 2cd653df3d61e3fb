/*
 * Posts a JSON body to a path appended to CsGO.baseUrl and reports the parsed BaseResult through a
 * Response callback on the main thread. A one-shot flow emits the response text, map parses it
 * with Gson, catch turns thrown errors into null, and collect sends code 0 to success and anything
 * else to fail.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

suspend fun alarmClockStartPost(
    url: String,
    body: Any?,
    response: Response<BaseResult>,
) {
    val type = object : com.google.gson.reflect.TypeToken<BaseResult>() {}.type
    flow {
        CsGO.client.post {
            url(CsGO.baseUrl + url)
            contentType(ContentType.Application.Json)
            setBody(GsonFactory.getSingletonGson().toJsonTree(body))
        }.apply {
            // A non-2xx status throws, so catch emits null and fail receives an empty message.
            if (this.status.isSuccess()) {
                emit(this.body<String>())
            } else throw Exception("failed with status: ${this.status}")
        }
    }.map {
        try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
        } catch (e: Exception) {
            // 处理转换错误
            null
        }
    }.catch { e ->
        // 处理 Flow 执行过程中的错误
        e.printStackTrace()
        emit(null)
    }.collect { result ->
        result?.takeIf { it.code == 0 }?.let {
            // Null from any failed step, or a nonzero code, goes to fail with the server message
            // or an empty string.
            withContext(Dispatchers.Main) { response.success(it) }
        } ?: withContext(Dispatchers.Main) { response.fail(result?.message ?: "") }
    }
}

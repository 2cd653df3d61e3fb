/*
 * Posts a JSON body to CsGO.baseUrl plus path and reports to a Response on the main thread.
 * Network errors, non-2xx statuses and unparseable bodies all become null, so only a parsed
 * BaseResult with code 0 reaches success.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

suspend fun startPost(path: String, body: Any, response: Response<BaseResult>) {
    val type = object : TypeToken<BaseResult>() {}.type
    flow {
        // POST the body as JSON and pass the raw response text on
        val httpResponse = CsGO.client.post("${CsGO.baseUrl}$path") {
            contentType(ContentType.Application.Json)
            setBody(GsonFactory.getSingletonGson().toJsonTree(body))
        }
        if (!httpResponse.status.isSuccess()) {
            // Thrown so the catch below turns it into a null result.
            throw Exception("failed with status: ${httpResponse.status}")
        }
        emit(httpResponse.body<String>())
    }.map {
        try {
            // 尝试解析JSON字符串为BaseResult对象
            GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
        } catch (e: Exception) {
            // 解析错误时返回null
            null
        }
    }.catch {
        it.printStackTrace()
        // Placed after map, so it covers the request and status check; parse errors are nulled
        // inside map.
        emit(null)
    }
    .collect {
        // Callbacks run on Main so they can touch views; a null result gives fail an empty
        // message.
        withContext(Dispatchers.Main) {
            if (it != null && it.code == 0) {
                response.success(it)
            } else {
                response.fail(it?.message ?: "")
            }
        }
    }
}

/*
 * Sends a POST to CsGO.baseUrl plus a path with a JSON body and hands the result to a Response on
 * the main thread. Inside a flow, an unsuccessful status throws and catch turns it into null,
 * while a body that Gson cannot read maps to null in the map stage. A null result or a nonzero
 * code calls fail with the server message or an empty string; code 0 calls success.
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

suspend fun modifyPost(
    path: String,
    body: Any?,
    response: Response<BaseResult>,
) {
    val type = object : TypeToken<BaseResult>() {}.type
    flow {
        val httpResponse = CsGO.client.post(CsGO.baseUrl + path) {
            contentType(ContentType.Application.Json)
            setBody(GsonFactory.getSingletonGson().toJsonTree(body))
        }
        // Throwing here, instead of emitting, keeps error bodies from being parsed; the catch
        // stage further down converts the exception to null.
        if (!httpResponse.status.isSuccess()) {
            throw Exception("failed with status: ${httpResponse.status}")
        }
        emit(httpResponse.body<String>())
    }
        .map { json ->  // 这里将 emit 的 JSON 解析为 BaseResult
            try {
                GsonFactory.getSingletonGson().fromJson<BaseResult>(json, type)
            } catch (e: Exception) {
                null
            }
        }
        .catch { e ->
            e.printStackTrace()
            emit(null)
        }.collect { bean ->
            if (bean == null || bean.code != 0) {
                withContext(Dispatchers.Main) { response.fail(bean?.message ?: "") }
            } else {
                withContext(Dispatchers.Main) { response.success(bean) }
            }
        }
}

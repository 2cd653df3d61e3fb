/*
 * Posts a JSON body to a server path and reports the decoded BaseResult to a Response callback on
 * the main thread. A flow chains the request, parsing and error handling: a non-2xx status throws,
 * the catch stage turns any upstream exception into null, and a body that cannot be parsed also
 * maps to null. A null result or a nonzero code goes to fail, and code 0 goes to success.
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

suspend fun loveMeiyisPost(
    path: String,
    body: Any?,
    response: Response<BaseResult>,
) {
    val type = object : TypeToken<BaseResult>() {}.type
    flow {
        val httpResponse = CsGO.client.post(CsGO.baseUrl + path) {
            contentType(ContentType.Application.Json)
            // The body is converted to a Gson tree, so any object Gson can map works here, and a
            // null body becomes a JSON null.
            setBody(GsonFactory.getSingletonGson().toJsonTree(body))
        }
        if (!httpResponse.status.isSuccess()) {
            throw Exception("failed with status: ${httpResponse.status}")
        }
        emit(httpResponse.body<String>())
    }
        .map { json ->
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
                // Network and parse failures reach fail with an empty message: a 500 status gives
                // fail(""), while code 2 with message "x" gives fail("x").
                withContext(Dispatchers.Main) { response.fail(bean?.message ?: "") }
            } else {
                withContext(Dispatchers.Main) { response.success(bean) }
            }
        }
}

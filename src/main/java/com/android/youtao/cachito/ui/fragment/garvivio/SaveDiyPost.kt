/*
 * Posts a body as JSON to CsGO.baseUrl plus url and parses the reply text as BaseResult. It then
 * calls the Response on the main thread: success for code 0, fail otherwise.
 */
package com.android.youtao.cachito.ui.fragment.garvivio

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.Gson
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun startPostSaveDiy(url: String, body: Any, response: Response<BaseResult>) {
    // Comes from SaveDiyResultType, so Gson reads the reply as BaseResult.
    val type = SaveDiyResultType().type
    flow {
        val result = CsGO.client.post(CsGO.baseUrl + url) {
            contentType(ContentType.Application.Json)
            setBody(Gson().toJsonTree(body))
        }
        // A non-success status throws, and the catch below turns that into a null result.
        if (result.status.isSuccess()) {
            emit(result.body<String>())
        } else {
            throw Exception("failed with status: ${result.status}")
        }
    }.map {
        // Text that cannot be parsed becomes null instead of failing the flow.
        try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
        } catch (e: Exception) {
            null
        }
    }.catch {
        it.printStackTrace()
        emit(null)
    }.collect {
        // A null result fails with an empty message. The catch covers only upstream, so exceptions
        // thrown by the callbacks are not caught.
        if (it != null && it.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(it)
            }
        } else {
            withContext(Dispatchers.Main) {
                response.fail(it?.message ?: "")
            }
        }
    }
}

/*
 * Sends a JSON POST to a path under the CsGO base URL, parses the reply text and reports the
 * outcome to the callback on the main dispatcher. Failed statuses, thrown errors and unparsable
 * text all turn into null, which goes to fail; only a parsed result with code 0 reaches success.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun startPost(
    path: String,
    body: Any,
    response: Response<BaseResult>
) {
    val type = object : TypeToken<Result>() {}.type
    // Posts the body as JSON and emits the raw response text
    flow {
        val client = CsGO.client
        val httpResponse = client.post {
            url(CsGO.baseUrl + path)
            contentType(ContentType.Application.Json)
            setBody(GsonFactory.getSingletonGson().toJsonTree(body))
        }
        // The thrown exception is turned into a null by the catch step below rather than escaping.
        if (!httpResponse.status.isSuccess()) {
            throw Exception("failed with status: ${httpResponse.status}")
        }
        emit(httpResponse.body<String>())
    }.map {
        // A parse failure becomes null instead of ending the flow.
        try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
        } catch (e: Exception) {
            null
        }
    }.catch {
        it.printStackTrace()
        emit(null)
    }.collect {
        // Code 0 is the only value treated as success.
        if (it != null && it.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(it)
            }
        } else {
            withContext(Dispatchers.Main) {
                // A null result, such as after a network error, gives fail an empty message.
                response.fail(it?.message ?: "")
            }
        }
    }
}

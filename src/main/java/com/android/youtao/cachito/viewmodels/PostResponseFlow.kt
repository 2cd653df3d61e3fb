/*
 * Posts the request as JSON to a path under the CsGO base URL and emits the whole response body as
 * one string; a non-success status throws instead, so nothing is emitted.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.google.gson.GsonBuilder
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<String>.emitPostResponse(path: String, req: Any) {
    val httpClient = CsGO.client
    val result = httpClient.post {
        url(CsGO.baseUrl + path)
        // The Gson built below disables HTML escaping, so characters such as < or = are sent
        // literally rather than as unicode escapes.
        contentType(ContentType.Application.Json)
        // request body is sent as a JSON tree
        setBody(
            GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJsonTree(req)
        )
    }
    if (!result.status.isSuccess()) {
        throw Exception("failed with status: ${result.status}")
    }
    val string = result.body<String>()

    emit(string)
}

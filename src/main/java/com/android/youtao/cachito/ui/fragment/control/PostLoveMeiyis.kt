/*
 * Posts a body as JSON to a path under the shared base URL. The raw response text is emitted into
 * the calling flow collector.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String>.postLoveMeiyis(path: String, body: Any) {
    val client = CsGO.client
    val response =
        client.post {
            url(CsGO.baseUrl + path)
            contentType(ContentType.Application.Json)
            // The body is turned into a Gson JsonElement tree with the shared Gson before it is
            // sent.
            setBody(GsonFactory.getSingletonGson().toJsonTree(body))
        }

    // A non-success status throws before anything is emitted, so the collector receives either one
    // string or an exception.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    val dataString = response.call.body<String>()
    emit(dataString)
}

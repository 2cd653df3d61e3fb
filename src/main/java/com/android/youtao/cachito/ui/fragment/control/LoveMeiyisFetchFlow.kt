package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.MultiTypeCallback
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

/** Sends [body] as a JSON tree to [path] and emits the response text. */
suspend fun FlowCollector<String>.loveMeiyisFetch(path: String, body: Any?) {
    val go = CsGO
    val client = go.client
    val builder = HttpRequestBuilder()
    // Shared request helpers set up the request from CsGO and the path.
    MultiTypeCallback.applyUrl(StringBuilder(MultiTypeCallback.requestBase(HttpMethod.Companion, builder, go)), path, builder)
    // The body is sent as a JSON tree, not as a preformatted string.
    val element = MultiTypeCallback.applyContentType(ContentType.Application, builder).toJsonTree(body)
    builder.setBody(element)
    val response = MultiTypeCallback.prepareStatement(HttpMethod.Companion, builder, builder, client)
        .execute()
    // Only 2xx statuses emit. Anything else throws with the status in its message, and the
    // caller's catch handles it.
    if (response.status.isSuccess()) {
        // The body is emitted as raw text, and decoding happens downstream.
        val result: String = response.body()
        emit(result)
    } else {
        val message = MultiTypeCallback.joinText("failed with status: ", response.status)
        throw Exception(message)
    }
}

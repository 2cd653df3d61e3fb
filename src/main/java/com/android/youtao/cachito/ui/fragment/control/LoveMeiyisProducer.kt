/*
 * Builds one HTTP request on the CsGO client, serializes the payload into a JSON tree as the body,
 * and emits the response body to the collector as a single string. A non-success status throws
 * instead of emitting.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.RequestSupport
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

internal class LoveMeiyisProducer(private val path: String, private val payload: Any?) {

    suspend operator fun invoke(collector: FlowCollector<String>) {
        val go = CsGO
        val client = go.client
        val builder = HttpRequestBuilder()
        RequestSupport.applyUrl(
            StringBuilder(RequestSupport.startRequest(HttpMethod.Companion, builder, go)),
            path,
            builder
        )
        val element = RequestSupport.applyJsonContentType(ContentType.Application, builder).toJsonTree(payload)
        // A null tree is sent as NullBody
        builder.setBody(element)
        // The request is executed only here, after the URL, content type and body have been set on
        // the builder.
        val response = RequestSupport.createStatement(HttpMethod.Companion, builder, builder, client).execute()
        if (!response.status.isSuccess()) {
            throw Exception("failed with status: ${response.status}")
        }

        // The whole body is read as text, and the downstream collector parses it.
        val result = response.body<String>()
        collector.emit(result)
    }
}

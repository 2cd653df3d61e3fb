/*
 * Sends one JSON POST to CsGO's base URL plus the path and hands the response text to the
 * collector, which must be set before send; a non-2xx status throws instead of emitting.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

class RemoteRequestStep(private val url: String, private val body: Any?) {

    lateinit var collector: FlowCollector<String>

    suspend fun send() {
        // Posts the body as a JSON tree and emits the raw response text
        val response = CsGO.client.post(CsGO.baseUrl + url) {
            contentType(ContentType.Application.Json)
            // HttpRequestBuilder has its own body property, so the qualified this is needed to
            // send this class's body.
            setBody(GsonFactory.getSingletonGson().toJsonTree(this@RemoteRequestStep.body))
        }
        if (!response.status.isSuccess()) {
            throw Exception("failed with status: ${response.status}")
        }
        collector.emit(response.body<String>())
    }
}

/*
 * Sends one JSON POST to the configured client as a flow body and emits the raw response text
 * once. Failures surface as exceptions thrown from the flow, and LoveMeiyisStartPost turns them
 * into a null result through its catch handler.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

class LoveMeiyisRequestFlow(val url: String, val body: Any?) : suspend (FlowCollector<String>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String>) {
        val client = CsGO.client
        // Posts the body as a JSON tree and emits the raw response text
        val httpResponse: HttpResponse = client.post {
            // The path is concatenated directly onto the base url, so one of them must supply the
            // separating slash.
            url(CsGO.baseUrl + this@LoveMeiyisRequestFlow.url)
            contentType(ContentType.Application.Json)
            setBody(GsonFactory.getSingletonGson().toJsonTree(this@LoveMeiyisRequestFlow.body))
        }
        // Only 2xx statuses pass; a 404, for example, throws here, so nothing is emitted.
        if (!httpResponse.status.isSuccess()) {
            throw Exception("failed with status: ${httpResponse.status}")
        }
        val receive: String = httpResponse.call.body()
        collector.emit(receive)
    }

}

/*
 * Sends a single JSON POST to the main host plus the given path, using params converted to a Gson
 * JSON tree as the body, and emits the response body as a string into the supplied flow collector.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlinx.coroutines.flow.FlowCollector

suspend fun fetchOtaVersion(collector: FlowCollector<String>, path: String, params: Any) {
    val client = CsGO.client
    val response = client.post {
        url.takeFrom(CsGO.getMainHost(HttpMethod.Post, this) + path)
        contentType(ContentType.Application.Json)
        setBody(GsonFactory.getSingletonGson().toJsonTree(params))
    }
    // A non-2xx status throws instead of emitting, so the failure travels up through the flow to
    // whatever catch stage the caller uses.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    } else {
        collector.emit(response.body())
    }
}

/*
 * Posts the body as JSON to the base URL plus the path and hands the body text to the collector
 * once. Non-success statuses throw instead of emitting.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.google.gson.Gson
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

class RemoteInfoPost(private val path: String, private val body: Any) {
    suspend operator fun invoke(collector: FlowCollector<String>) {
        val client = CsGO.client
        val statusResponse: HttpResponse = client.post {
            // The path is joined to the base URL unchanged, so separators are the caller's
            // concern.
            url(CsGO.baseUrl + path)
            contentType(ContentType.Application.Json)
            // A null tree is sent as an empty body
            setBody(Gson().toJsonTree(this@RemoteInfoPost.body))
        }
        // Any status outside 200 through 299, such as a 401, raises an exception carrying that
        // status.
        if (!statusResponse.status.isSuccess()) {
            throw Exception("failed with status: ${statusResponse.status}")
        }
        val json: String = statusResponse.body()
        collector.emit(json)
    }
}

/*
 * Sends one JSON POST on the shared client and passes the response body, still unparsed, to a
 * string collector such as BindGsonCollector. Errors are not turned into values here: any non-2xx
 * status throws an exception to whoever collects the flow.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.NetHelper
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

// Posts the value as JSON with the session cookies and emits the raw response text.
suspend fun bindFlowBody(
    collector: FlowCollector<String>,
    url: String,
    SESS: String,
    userId: String,
    value: Any
) {
    val response = CsGO.client.post{
        // NetHelper sets up the request and the URL first, so the content type, cookies and body
        // below are added on top of that setup.
        NetHelper.applyUrl(StringBuilder(NetHelper.prepareRequest(HttpMethod.Companion, this, CsGO)), url, this)
        contentType(ContentType.Application.Json)
        headers {
            // Each cookie is added as its own Cookie header value rather than joined into one
            // "a=b; c=d" string.
            append(HttpHeaders.Cookie, "SESS=$SESS")
            append(HttpHeaders.Cookie, "user_id=$userId")
        }
        // Serializing to a JsonTree lets any value type go through the singleton Gson's
        // configuration before it becomes the request body.
        val json = GsonFactory.getSingletonGson().toJsonTree(value)
        setBody(json)
    }
    // Only 2xx statuses emit anything, so on failure the collector receives nothing and must rely
    // on the thrown exception.
    if (response.status.isSuccess()) {
        val json = response.body<String>()
        collector.emit(json)
    }else{
        throw Exception("failed with status: ${response.status}")
    }
}

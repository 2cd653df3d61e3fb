/*
 * Network source for the add-to-cart pipeline: sends one POST to the shop host and emits its body
 * for addToCartDecode to parse.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

// Posts the body as JSON with the session cookies and emits the raw response text.
suspend fun FlowCollector<String>.addToCartRequest(path: String, sessionId: String, userId: String, requestBody: Any) {
    val client = CsGO.client
    val resp: HttpResponse = client.post {
        url(CsGO.shop_host + path)
        contentType(ContentType.Application.Json)
        // Both calls append to the Cookie header rather than replacing it, so the request carries
        // both SESS and user_id.
        header(HttpHeaders.Cookie, "SESS=$sessionId")
        header(HttpHeaders.Cookie, "user_id=$userId")
        setBody(GsonFactory.getSingletonGson().toJsonTree(requestBody))
    }
    if (resp.status.isSuccess()) {
        emit(resp.body())
    } else {
        // A non-2xx status throws instead of emitting, so the failure reaches the flow's exception
        // handling and not the decoder.
        throw Exception("failed with status: ${resp.status}")
    }
}

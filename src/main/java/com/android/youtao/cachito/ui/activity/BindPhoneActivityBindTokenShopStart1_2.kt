/*
 * Makes a JSON POST to the shop host with session and user cookies and emits the response body as
 * a string into the enclosing flow.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<String>.bindTokenRequest(
    path: String,
    sess: String,
    userId: String,
    data: Any
) {
    val res = CsGO.client.request {
        method = HttpMethod.Post
        url(CsGO.shop_host + path)
        contentType(ContentType.Application.Json)
        // Each header call adds a separate Cookie header, so both values are sent.
        header(HttpHeaders.Cookie, "SESS=$sess")
        header(HttpHeaders.Cookie, "user_id=$userId")
        setBody(GsonFactory.getSingletonGson().toJsonTree(data))
    }
    // A non-2xx status throws, so a downstream catch stage handles it and no body is emitted.
    if (!res.status.isSuccess()) {
        throw Exception("failed with status: ${res.status}")
    }
    emit(res.body<String>())
}

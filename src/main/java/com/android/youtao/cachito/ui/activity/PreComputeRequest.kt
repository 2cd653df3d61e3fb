/*
 * A cold flow that, when collected, posts the body as JSON to the shop host plus the path with
 * session and user cookies, then emits the raw response text.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun preComputeRequest(url: String, sess: String, userId: String, body: Any?): Flow<String> = flow {
    val httpClient = CsGO.client
    val httpResponse = httpClient.post(CsGO.shopHost + url) {
        contentType(ContentType.Application.Json)
        header(HttpHeaders.Cookie, "SESS=$sess")
        // A second Cookie header value is appended alongside the SESS one.
        header(HttpHeaders.Cookie, "user_id=$userId")
        setBody(GsonFactory.getSingletonGson().toJsonTree(body))
    }
    if (!httpResponse.status.isSuccess()) {
        // Any non-2xx status ends the flow with an exception, so nothing is emitted.
        throw Exception("failed with status: ${httpResponse.status}")
    }
    emit(httpResponse.body<String>())
}

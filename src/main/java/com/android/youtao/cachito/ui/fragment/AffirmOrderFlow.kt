/*
 * Returns a cold flow that, on each collection, posts a JSON body to the shop host plus path with
 * session and user cookies, then emits the response body once as text.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun affirmOrderFlow(
    path: String, sessionId: String, userId: String, body: Any
): Flow<String> = flow {
    val client = CsGO.client
    val response = client.post {
        url(CsGO.shop_host + path)
        contentType(ContentType.Application.Json)
        header(HttpHeaders.Cookie, "SESS=$sessionId")
        header(HttpHeaders.Cookie, "user_id=$userId")
        setBody(GsonFactory.getSingletonGson().toJsonTree(body))
    }
    // A non-2xx status, such as 500, throws with the status in its message instead of emitting, so
    // a downstream catch receives it.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    emit(response.body<String>())
}

/*
 * Posts JSON to the shop host and emits the raw response text into the enclosing flow. Any non-2xx
 * status is thrown as an exception for the flow's catch to handle.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<String>.editCartFlowBlock(
    path: String,
    sessionId: String,
    userId: String,
    postBody: Any?
) {
    val response = with(CsGO) {
        client.post {
            url(shopHost + path)
            contentType(ContentType.Application.Json)
            headers {
                // Session and user id are sent as two separate Cookie header entries.
                append(HttpHeaders.Cookie, "SESS=$sessionId")
                append(HttpHeaders.Cookie, "user_id=$userId")
            }
            // The body is converted to a Gson JSON tree before it is sent.
            setBody(gson.toJsonTree(postBody))
        }
    }
    if (response.status.isSuccess()) {
        emit(response.body<String>())
    } else {
        throw Exception("failed with status: ${response.status}")
    }
}

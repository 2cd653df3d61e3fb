/*
 * Posts a cancel-order request to the shop host and emits the raw response body as one string. The
 * shared client sends a JSON body built by Gson, plus two Cookie headers: the session token and
 * the user id. A non-success status throws instead of emitting, so the caller's error handling
 * decides what collectors see.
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
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String>.cancelOrderRequest(
    path: String,
    userToken: String,
    userAccount: String,
    body: Any?,
) {
    val client = CsGO.client
    val response = client.post {
        url(CsGO.shop_host + path)
        contentType(ContentType.Application.Json)
        // The token and the account id are added as two separate Cookie header values.
        header(HttpHeaders.Cookie, "SESS=$userToken")
        header(HttpHeaders.Cookie, "user_id=$userAccount")
        setBody(GsonFactory.getSingletonGson().toJsonTree(body))
    }
    if (response.status.isSuccess()) {
        emit(response.body<String>())
    } else {
        // For example, a 500 status throws and nothing is emitted.
        throw Exception("failed with status: ${response.status}")
    }
}

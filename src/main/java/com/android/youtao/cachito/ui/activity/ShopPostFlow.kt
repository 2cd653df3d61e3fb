/*
 * Builds a cold flow that, when collected, sends one POST to the shop host through the shared Ktor
 * client and emits the response text once. Non-success statuses throw instead of emitting, so
 * downstream catch operators such as catchShopError receive failures as exceptions.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Posts the params as JSON with the session cookies and emits the raw response body.
fun shopPostFlow(
    path: String,
    token: String,
    userId: String,
    requestParams: Any?
): Flow<String> = flow {
    val httpResponse = CsGO.client.post {
        url(CsGO.shop_host + path)
        contentType(ContentType.Application.Json)
        // Ktor's header call appends, so the two cookies go out as separate Cookie values.
        header(HttpHeaders.Cookie, "SESS=$token")
        header(HttpHeaders.Cookie, "user_id=$userId")
        // Gson's toJsonTree turns a null requestParams into a JSON null, not an exception.
        val requestBody = GsonFactory.getSingletonGson().toJsonTree(requestParams)
        setBody(requestBody)
    }
    // isSuccess accepts only 2xx codes, so a 404 throws here and nothing is emitted.
    if (!httpResponse.status.isSuccess()) {
        throw Exception("failed with status: ${httpResponse.status}")
    }
    emit(httpResponse.body<String>())
}

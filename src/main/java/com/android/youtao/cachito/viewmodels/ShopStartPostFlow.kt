/*
 * Builds a cold flow: each collection sends one POST to the shop host and either emits one string
 * or throws.
 */
package com.android.youtao.cachito.viewmodels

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

// Posts the params as JSON with the session cookies and emits the raw response body.
fun shopStartPostFlow(
    shopUrl: String,
    sessId: String,
    userId: String,
    params: Any?
): Flow<String> {
    return flow {
        val response = CsGO.client.post(CsGO.shop_host + shopUrl) {
            contentType(ContentType.Application.Json)
            // Two separate Cookie headers carry the session and the user id.
            header(HttpHeaders.Cookie, "SESS=$sessId")
            header(HttpHeaders.Cookie, "user_id=$userId")
            // Gson's JSON tree turns a Map into a JSON object.
            setBody(GsonFactory.getSingletonGson().toJsonTree(params))
        }

        // Non-2xx statuses throw here. The shown callers catch this and turn it into null through
        // emitShopError.
        if (!response.status.isSuccess()) {
            throw Exception("failed with status: ${response.status}")
        }

        val resultStr = response.body<String>()
        emit(resultStr)
    }
}

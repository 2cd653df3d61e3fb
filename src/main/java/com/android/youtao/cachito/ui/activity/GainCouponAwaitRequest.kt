/*
 * Performs one GET to the shop host plus path, sending session and user id as cookies, and emits
 * the body as a single string; a non-2xx status throws instead.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String>.gainCouponAwaitRequest(
    path: String,
    sessionId: String,
    userId: String
) {
    val client = CsGO.client
    val response: HttpResponse = client.request(CsGO.shop_host + path) {
        method = HttpMethod.Get
        header(
            HttpHeaders.Cookie,
            "SESS=${sessionId}"
        )
        // This adds a second Cookie value alongside the session one.
        header(HttpHeaders.Cookie, "user_id=$userId")
    }
    if (response.status.isSuccess()) {
        emit(response.body())
    } else {
        throw Exception("failed with status: ${response.status}")
    }
}

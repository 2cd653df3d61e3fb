/*
 * Fetches the path from the shop host with session and account cookies and emits the body as a
 * String into the enclosing flow.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String>.getOrderDataBody(
    path: String,
    token: String,
    userAccount: String
) {
    val client = CsGO.client
    val response = client.get(CsGO.shop_host + path) {
        header(HttpHeaders.Cookie, "SESS=" + token)
        header(HttpHeaders.Cookie, "user_id=" + userAccount)
    }
    if (response.status.isSuccess()) {
        emit(response.body<String>())
    } else {
        // Throwing instead of emitting lets a downstream catch operator handle a status such as
        // 404.
        throw Exception("failed with status: " + response.status)
    }
}

/*
 * Sends a GET for a shop path and emits the body as one string, so it can run inside a flow
 * builder.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求商城接口，发出响应文本
 */

suspend fun FlowCollector<String>.requestShopDetail(path: String, netToken: String, id: String) {
    val response = CsGO.client.get(CsGO.shop_host+path) {
        header(HttpHeaders.Cookie, "SESS=${netToken}")
        header(HttpHeaders.Cookie, "user_id=${id}")
    }
    // A non-success status throws instead of emitting, so nothing reaches the collector.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    emit(response.body())
}

/*
 * Performs the order-detail GET against CsGO.shop_host followed by the given path, sends the
 * session and user id as cookie headers, and emits the raw response body as one string.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

/**
 * 订单详情请求
 */
class OrderDetailFetch(private val path: String, private val sessionId: String, private val userId: String) {


    suspend operator fun invoke(collector: FlowCollector<String>) {
        val httpClient = CsGO.client
        val httpStatement = httpClient.prepareGet("${CsGO.shop_host}${path}") {
            header(HttpHeaders.Cookie, "SESS=$sessionId")
            header(HttpHeaders.Cookie, "user_id=$userId")
        }
        val response = httpStatement.execute()
        // Any non-2xx status throws with the status in its message, so nothing is emitted to the
        // collector.
        if (response.status.isSuccess()) {
            collector.emit(response.body<String>())
        } else {
            throw Exception("failed with status: ${response.status}")
        }
    }
}

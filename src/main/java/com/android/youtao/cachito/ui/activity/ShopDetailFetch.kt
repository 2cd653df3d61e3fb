/*
 * Issues a GET to the shop host with session and user cookies and emits the response body as one
 * string. Non-success statuses throw instead of emitting.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<String>.fetchShopDetail(
    url: String,
    session: String,
    userId: String
) {
    val client = CsGO.client
    val execute = client.get(CsGO.shop_host + url) {
        // Two separate Cookie headers are added, one per value.
        header(HttpHeaders.Cookie, "SESS=${session}")
        header(HttpHeaders.Cookie, "user_id=${userId}")
    }
    if (execute.status.isSuccess()) {
        emit(execute.call.bodyNullable(TypeInfo(String::class, typeOf<String>())) as String)
    } else {
        // The message carries the HTTP status for diagnosis.
        throw Exception("failed with status: ${execute.status}")
    }
}

/*
 * Posts a JSON body to the shop host with session and user cookies and emits the raw response text
 * into the flow.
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
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String>.checkCartGoodsRequest(
    url: String,
    sess: String,
    userId: String,
    body: Any?
) {
    CsGO.client.post(CsGO.shop_host + url) {
        contentType(ContentType.Application.Json)
        // The two cookies are sent as separate Cookie header values.
        header(HttpHeaders.Cookie, "SESS=$sess")
        header(HttpHeaders.Cookie, "user_id=$userId")
        // The body is turned into a JSON tree first; a null body becomes JSON null.
        setBody(GsonFactory.getSingletonGson().toJsonTree(body))
    }
        .also {
            // A non-2xx status throws, so nothing is emitted and a downstream catch operator
            // receives the error.
            if (!it.status.isSuccess()) {
                throw Exception("failed with status: " + it.status)
            }
        }
        .body<String>()
        .let {
            emit(it)
        }
}

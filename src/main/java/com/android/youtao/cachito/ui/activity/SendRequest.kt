/*
 * Posts the payload as JSON and adds token and account as cookies. The URL comes from the shop
 * host and the given path. The reply body is emitted as one string. A non-2xx status throws
 * instead of emitting, which leaves the error to the caller's catch.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.MultiTypeCallback
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<String?>.sendRequest(
    url: String,
    token: String,
    account: String,
    body: Any?
) {
    val client = CsGO.client
    val response = client.post {
        MultiTypeCallback.applyUrl(
            StringBuilder(MultiTypeCallback.getShopHost(HttpMethod.Companion, this, CsGO)),
            url,
            this
        )
        contentType(ContentType.Application.Json)
        val cookie = HttpHeaders.Cookie
        // Session and user id are sent as cookies; the body is the JSON tree of the payload.
        val nextCookie = MultiTypeCallback.appendHeaderAndGetCookie(
            StringBuilder("SESS="),
            token,
            this,
            cookie,
            HttpHeaders
        )
        // The object returned after the cookies are set turns body into a Gson tree; a null body
        // becomes a JSON null.
        setBody(
            MultiTypeCallback.addHeaderAndGetGson(
                StringBuilder("user_id="),
                account,
                this,
                nextCookie
            ).toJsonTree(body)
        )
    }
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    // Each successful call emits exactly one string.
    emit(response.body<String>())
}

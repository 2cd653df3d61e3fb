/*
 * Sends the cancel-after-sale request with the shared CsGO client and emits the response body as a
 * string. RequestHelpers fills the builder in order: method and URL, JSON content type, a Cookie
 * header built from SESS= and sess, and then the user_id= and userId step. That step receives the
 * returned header name, and its result's toJsonTree turns content into the body.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.RequestHelpers
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<String>.sendCancelAfterSaleRequest(cancelAfterSaleURL: String, sess: String, userId: String, content: Any?) {
    val client = CsGO.client
    val builder = HttpRequestBuilder()
    RequestHelpers.applyUrl(StringBuilder(RequestHelpers.applyMethod(HttpMethod, builder, CsGO)), cancelAfterSaleURL, builder)
    builder.contentType(ContentType.Application.Json)
    val headerName = RequestHelpers.appendHeader(StringBuilder("SESS="), sess, builder, HttpHeaders.Cookie, HttpHeaders)
    builder.setBody(RequestHelpers.appendHeaderForGson(StringBuilder("user_id="), userId, builder, headerName).toJsonTree(content))
    val response: HttpResponse = RequestHelpers.buildStatement(HttpMethod, builder, builder, client).execute()
    // A non-success status throws instead of emitting, so callers must catch it, for example with
    // handleCancelAfterSaleError.
    if (!response.status.isSuccess()) {
        throw Exception(RequestHelpers.statusMessage("failed with status: ", response.status))
    }
    emit(response.body<String>())
}

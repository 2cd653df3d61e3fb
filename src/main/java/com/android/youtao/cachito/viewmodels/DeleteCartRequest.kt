/*
 * Sends a JSON POST for a cart path through the shared client, setting session and account values
 * through RequestHelper, and emits the response body as text. A non-success status throws instead
 * of emitting.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.RequestHelper
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any>.deleteCartRequest(
    requestPath: String, token: String, account: String, requestBody: Any?
) {
    val client = CsGO.client
    val builder = HttpRequestBuilder()
    RequestHelper.webUrl(StringBuilder(RequestHelper.prepareRequest(HttpMethod, builder, CsGO)), requestPath, builder)
    builder.contentType(ContentType.Application.Json)
    val cookie = HttpHeaders.Cookie
    // The token is passed with a SESS= prefix along with the Cookie header name, and the returned
    // value is used as headerName in the account step below.
    val headerName = RequestHelper.appendHeaderAndGetCookie(StringBuilder("SESS="), token, builder, cookie, HttpHeaders)
    builder.setBody(
        RequestHelper.addHeaderAndGetGson(StringBuilder("user_id="), account, builder, headerName)
            .toJsonTree(requestBody)
    )
    val response = RequestHelper.rpost(HttpMethod, builder, builder, client).execute()
    // Throwing here lets a downstream catch operator handle an HTTP failure, such as a 404, like
    // any other error.
    if (!response.status.isSuccess()) {
        throw Exception(RequestHelper.appendStatusCode("failed with status: ", response.status))
    }
    emit(response.body<String>())
}

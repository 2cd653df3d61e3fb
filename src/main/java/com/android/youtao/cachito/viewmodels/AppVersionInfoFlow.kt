/*
 * Builds a cold flow that posts i as JSON to path t and emits the response body text once.
 * Failures surface as exceptions for a downstream catch stage.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.HttpHelpers
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.flow

//向指定路径发送POST请求，发出响应文本
internal fun appVersionInfoFlow(t: String, i: Any?) = flow<String> {
    val client = CsGO.client
    val builder = HttpRequestBuilder()
    HttpHelpers.applyUrl(
        StringBuilder(HttpHelpers.preparePost(HttpMethod.Companion, builder, CsGO)),
        t,
        builder
    )
    // The body is serialized by the object that applyJsonContent returns for this builder.
    builder.setBody(HttpHelpers.applyJsonContent(ContentType.Application, builder).toJsonTree(i))
    val statement = HttpHelpers.createStatement(HttpMethod.Companion, builder, builder, client)
    // The request runs again each time this flow is collected.
    val response: HttpResponse = statement.execute()
    // A non-success status throws instead of emitting, so collectors see either one string or an
    // error.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    emit(response.body<String>())
}

/*
 * Builds a cold flow that, each time it is collected, sends one request through CsGO.client with
 * bodyParams turned into a JSON tree, then emits the response text once. A non-success status
 * throws instead of emitting, so collectors must catch it or the exception reaches them.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.MultiTypeCallback
import com.google.gson.JsonElement
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.NullBody
import io.ktor.http.isSuccess
import io.ktor.utils.io.InternalAPI
import kotlinx.coroutines.flow.flow
import kotlin.reflect.typeOf

/**
 * 功能说明：以 JSON 提交请求，发出响应文本
 */
@OptIn(InternalAPI::class)
 fun ModifyFetchFlow(url: String, bodyParams: Any?) = flow<String> {
    val client = CsGO.client
    val builder = HttpRequestBuilder()
    MultiTypeCallback.setUrlFromBuilder(StringBuilder(MultiTypeCallback.getMainHost(HttpMethod.Companion, builder, CsGO)), url, builder)
    val requestParams = MultiTypeCallback.applyJsonContentType(ContentType.Application, builder).toJsonTree(bodyParams)
    // A null tree sends NullBody, otherwise the tree itself is the body; both branches record
    // JsonElement as the body's type info.
    if (requestParams == null) {
        builder.body = NullBody
        // If typeOf fails at runtime, the type info is set to null rather than aborting the
        // request.
        MultiTypeCallback.setBodyTypeInfo(JsonElement::class, try { typeOf<JsonElement>() } catch (e: Throwable) { null }, builder)
    } else {
        builder.body = requestParams
        MultiTypeCallback.setBodyTypeInfo(JsonElement::class, try { typeOf<JsonElement>() } catch (e: Throwable) { null }, builder)
    }
    val response = MultiTypeCallback.createStatement(HttpMethod.Companion, builder, builder, client).execute()
    if(response.status.isSuccess()) {
        emit(response.call.body<String>())
    } else {
        throw Exception(MultiTypeCallback.appendStatusCode("failed with status: ",response.status))
    }
}

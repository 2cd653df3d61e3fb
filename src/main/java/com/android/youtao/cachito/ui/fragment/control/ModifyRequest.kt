/*
 * Runs one request through CsGO's Ktor client inside a flow builder. RequestHelper first prepares
 * the builder and applies the URL. It then sets the JSON content type, which yields the converter
 * used for the body. After the request executes, a successful response body is emitted as a
 * String. Failures are thrown, not emitted, so the collecting flow's catch must handle them.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.RequestHelper
import com.google.gson.JsonElement
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.NullBody
import io.ktor.http.isSuccess
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Sends [data] as a JSON tree to [url] and emits the raw response body.
 */
@OptIn(InternalAPI::class)
@Throws(Exception::class)
suspend fun FlowCollector<String>.sendModifyRequest(
    url: String,
    data: Any?
) {
    val go = CsGO
    val httpClient = go.client
    val builder = HttpRequestBuilder()
    RequestHelper.applyUrl(
        StringBuilder(RequestHelper.prepareRequest(HttpMethod.Companion, builder, go)),
        url,
        builder
    )
    val element = RequestHelper.applyJsonContentType(ContentType.Application, builder).toJsonTree(data)
    // Both branches declare JsonElement as the body type and differ only in the body: NullBody
    // when there is no tree, otherwise the tree itself.
    if (element == null) {
        builder.body = NullBody
        var bodyKType: KType? = null
        // typeOf can fail when Kotlin reflection data is missing; bodyKType then stays null and
        // applyBodyType gets only the class.
        try {
            bodyKType = typeOf<JsonElement>()
        } catch (e: Throwable) {
            // Kotlin type information is optional
        }
        RequestHelper.applyBodyType(JsonElement::class, bodyKType, builder)
    } else {
        builder.body = element
        var bodyKType: KType? = null
        try {
            bodyKType = typeOf<JsonElement>()
        } catch (e: Throwable) {
            // Kotlin type information is optional
        }
        RequestHelper.applyBodyType(JsonElement::class, bodyKType, builder)
    }
    val statement = RequestHelper.createStatement(HttpMethod.Companion, builder, builder, httpClient)
    val response = statement.execute()

    // isSuccess covers 200 to 299, so for example a 404 throws before the body is read and nothing
    // is emitted.
    if (!response.status.isSuccess()) {
        throw Exception(RequestHelper.concat("failed with status: ", response.status))
    }
    var stringKType: KType? = null
    try {
        stringKType = typeOf<String>()
    } catch (e: Throwable) {
        // Kotlin type information is optional
    }
    // If the body reads as null, the cast to String throws instead of emitting.
    val body = response.call.bodyNullable(TypeInfo(String::class, stringKType)) as String
    emit(body)
}

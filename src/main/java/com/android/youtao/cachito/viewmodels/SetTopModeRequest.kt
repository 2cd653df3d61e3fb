/*
 * Builds and executes a Ktor POST to the main host plus the given path, sending the body as a Gson
 * JsonElement tree. A non-2xx status throws. Otherwise the whole response body is read as a String
 * and emitted once into the collector, which makes this the source of the flow in RenameModePost.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.appendStatusCode
import com.android.youtao.cachito.net.applyJsonContentType
import com.android.youtao.cachito.net.getMainHost
import com.android.youtao.cachito.net.postStatement
import com.android.youtao.cachito.net.setBodyTypeInfo
import com.android.youtao.cachito.net.setUrlFromBuilder
import com.google.gson.JsonElement
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.http.content.NullBody
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@OptIn(InternalAPI::class)
internal class SetTopModeRequest(
    private val path: String,
    private val body: Any
) {
    // Posts the body as a JSON tree and emits the raw response text.
    suspend operator fun invoke(collector: FlowCollector<String>) {
        val go = CsGO
        val client = go.client
        val builder = HttpRequestBuilder()
        setUrlFromBuilder(StringBuilder(getMainHost(HttpMethod.Companion, builder, go)), path, builder)
        // toJsonTree converts any body object, such as the params map built in RenameModeLambda,
        // into a tree.
        val element: JsonElement? = applyJsonContentType(ContentType.Application, builder).toJsonTree(body)
        // Both branches tag the body with JsonElement type info; only the body object differs, and
        // it is NullBody when no tree was produced.
        if (element == null) {
            builder.body = NullBody
            // If typeOf fails at runtime, the KType is left null and only the class is passed on.
            val jsonType: KType? = try {
                typeOf<JsonElement>()
            } catch (e: Throwable) {
                null
            }
            setBodyTypeInfo(JsonElement::class, jsonType, builder)
        } else {
            builder.body = element
            val jsonType: KType? = try {
                typeOf<JsonElement>()
            } catch (e: Throwable) {
                null
            }
            setBodyTypeInfo(JsonElement::class, jsonType, builder)
        }
        val response = postStatement(HttpMethod.Companion, builder, builder, client).execute()
        if (!response.status.isSuccess()) {
            // RenameModePost catches this and reports it through fail with an empty message.
            throw Exception(appendStatusCode("failed with status: ", response.status))
        }
        val stringType: KType? = try {
            typeOf<String>()
        } catch (e: Throwable) {
            null
        }
        val text = response.call.bodyNullable(TypeInfo(String::class, stringType)) as String
        collector.emit(text)
    }
}

/*
 * Sends one JSON request for the check-login path on the shared CsGO client and emits the raw
 * response text to a flow collector. The URL is built from the shop host plus the path. The
 * session token and user id are passed to header helpers with "SESS=" and "user_id=" prefixes, and
 * the body is serialized to a Gson tree. A non-success status throws before anything is emitted.
 * Otherwise exactly one string is emitted.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.MultiTypeCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.http.isSuccess
import io.ktor.utils.io.InternalAPI
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * body may be any object the returned Gson can serialize to a tree.
 */
internal class CheckLoginFetch(
    private val path: String,
    private val sessionToken: String,
    private val userId: String,
    private val body: Any?
) {
    @OptIn(InternalAPI::class)
    suspend fun fetch(collector: FlowCollector<String>) {
        val client = CsGO.client

        val requestBuilder = HttpRequestBuilder()

        val host = MultiTypeCallback.getShopHost(HttpMethod.Companion, requestBuilder, CsGO)

        MultiTypeCallback.setUrlFromBuilder(StringBuilder(host), path, requestBuilder)

        // Marks the request as JSON, which matches the JsonElement body set below.
        requestBuilder.contentType(ContentType.Application.Json)

        // The returned header name is used for the user id header below
        val cookieHeader = MultiTypeCallback.appendHeaderAndGetCookie(
            StringBuilder().append("SESS="),
            sessionToken,
            requestBuilder,
            HttpHeaders.Cookie,
            HttpHeaders
        )

        // The Gson returned here is the one used to serialize the body.
        val gson: Gson = MultiTypeCallback.addHeaderAndGetGson(
            StringBuilder().append("user_id="),
            userId,
            requestBuilder,
            cookieHeader
        )

        // toJsonTree serializes through the runtime class of body.
        val json = gson.toJsonTree(body)

        if (json == null) {
            requestBuilder.body = NullBody
            // typeOf is wrapped so that a reflection failure leaves a null KType in the type info
            // instead of aborting the request.
            val jsonType: KType? = try {
                typeOf<JsonElement>()
            } catch (e: Throwable) {
                null
            }
            MultiTypeCallback.setBodyTypeInfo(JsonElement::class, jsonType, requestBuilder)
        } else {
            requestBuilder.body = json
            val jsonType: KType? = try {
                typeOf<JsonElement>()
            } catch (e: Throwable) {
                null
            }
            MultiTypeCallback.setBodyTypeInfo(JsonElement::class, jsonType, requestBuilder)
        }
        val httpRequest = MultiTypeCallback.postStatement(
            HttpMethod.Companion,
            requestBuilder,
            requestBuilder,
            client
        )
        // Performs the call, and the response is read fully below.
        val httpResponse = httpRequest.execute()

        // Any status outside 200..299 throws with the status appended to the message, and nothing
        // is emitted.
        if (!httpResponse.status.isSuccess()) {
            throw Exception(MultiTypeCallback.appendStatusCode("failed with status: ", httpResponse.status))
        }
        // The whole body is read as text, and parsing is left to later stages of the flow.
        val aString = httpResponse.call.body<String>()
        collector.emit(aString)

    }

}

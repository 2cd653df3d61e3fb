/*
 * Sends a JSON POST through the shared Ktor client and exposes the reply as a cold flow of one
 * string; nothing is sent until collection, and each collection sends a new request.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Posts [body] as JSON to [path] on the server and emits the response text. */
fun postJsonToFlow(path: String, body: Any?): Flow<String> = flow {
    val response = CsGO.client.post {
        method = HttpMethod.Post
        url(CsGO.baseUrl + path)
        contentType(ContentType.Application.Json)
        setBody(GsonFactory.getSingletonGson().toJsonTree(body))
    }
    // A non-2xx status throws, so downstream catch operators treat it as an error.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    emit(response.body<String>())
}

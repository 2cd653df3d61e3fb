/*
 * Returns a cold flow that, on collection, posts the body as Gson JSON to the base URL plus the
 * path and emits the raw reply text. A non-success status throws instead.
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

suspend fun renameModeFlow(
    url: String,
    body: Any?,
): Flow<String> = flow {
    val response = CsGO.client.post {
        method = HttpMethod.Post
        this.url(CsGO.baseUrl + url)
        contentType(ContentType.Application.Json)
        setBody(GsonFactory.getSingletonGson().toJsonTree(body))
    }
    // Throwing here lets a downstream catch operator, such as the one in loadDiyData, turn the
    // error into a failure.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    emit(response.body<String>())
}

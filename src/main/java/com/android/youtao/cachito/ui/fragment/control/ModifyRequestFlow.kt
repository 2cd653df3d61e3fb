/*
 * Builds a cold flow, so the request runs again on each collection. It POSTs a JSON body to the
 * base URL plus path and emits the response text once.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun modifyRequestFlow(
    path: String,
    body: Any,
): Flow<String> = flow {
    val response = CsGO.client.post {
        url(CsGO.baseUrl + path)
        contentType(ContentType.Application.Json)
        // 使用动态类型，确保包含子类字段
        setBody(GsonFactory.getSingletonGson().toJsonTree(body))
    }
    if (response.status.isSuccess()) {
        emit(response.body<String>())
    } else {
        // Non-success statuses end the flow with this exception, so collectors must catch it.
        throw Exception("failed with status: ${response.status}")
    }
}

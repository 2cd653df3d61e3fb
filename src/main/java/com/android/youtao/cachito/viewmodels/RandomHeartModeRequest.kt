package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.google.gson.Gson
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<String>.randomHeartModeRequest(
    path: String,
    body: Any
) {
    val response = CsGO.client.post {
        url {
            // The path is joined to baseUrl by plain concatenation, with no separator added.
            takeFrom(
                CsGO.baseUrl + path
            )
        }
        contentType(ContentType.Application.Json)
        setBody(Gson().toJsonTree(body))
    }
    // A non-2xx status becomes an exception, so the collecting flow's catch handles it like any
    // other failure.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    // The raw body is emitted as a String and parsed by the caller.
    emit(response.body<String>())
}

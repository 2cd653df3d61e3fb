package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlinx.coroutines.flow.FlowCollector

// Posts the parameters as a JSON body and emits the response text.
internal suspend fun FlowCollector<String>.postRemote(url: String, param: Any?) {
    CsGO.client.post {
        url {
            // The host comes from getMainHost, and the given path is appended after it.
            takeFrom(CsGO.mainHost)
            appendPathSegments(url)
        }
        contentType(ContentType.Application.Json)
        setBody(CsGO.gson.toJsonTree(param))
    }.apply {
        // Any non-2xx status throws instead of emitting, so callers see failures only through
        // their flow's catch.
        if (status.isSuccess()) {
            emit(body<String>())
        } else throw Exception("failed with status: ${status}")
    }
}

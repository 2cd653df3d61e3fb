/*
 * Sends a JSON POST to the main host plus the given path, as a cold flow that only runs when
 * collected; launchRemote parses the reply text into a BaseResult of the caller's type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

// Posts the parameters as a JSON tree and emits the raw response text.
internal fun launchRemoteFlow(url: String, any: Any?): Flow<String> = flow {
    val response = CsGO.client.post(CsGO.mainHost + url) {
        contentType(ContentType.Application.Json)
        setBody(CsGO.gson.toJsonTree(any))
    }

    if (response.status.isSuccess()) {
        val body = response.body<String>()
        emit(body)
    } else {
        // A non-success status throws instead of emitting, so a downstream catch decides what the
        // caller sees.
        throw Exception("failed with status: ${response.status}")
    }
}

/**
 * Collectors get one value: the parsed result, or null if the request, the status or the parsing
 * failed.
 */
internal fun launchRemote(url: String, any: Any?, type: Type): Flow<BaseResult?> =
    launchRemoteFlow(url, any)
        .mapToBaseResult(type = type)
        .catch {
            it.printStackTrace()
            emit(null)
        }

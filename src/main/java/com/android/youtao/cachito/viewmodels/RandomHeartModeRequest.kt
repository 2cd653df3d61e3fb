/*
 * Posts a JSON body to a path under CsGO.baseUrl and emits the reply text into the calling flow,
 * throwing on any non-2xx status. The deviceIds overload wraps this in a one-shot flow, parses the
 * text with the singleton Gson and chooses success or fail on the main thread.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.RandomMode
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import com.google.gson.Gson
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

internal suspend fun FlowCollector<String>.randomHeartModeRequest(
    path: String,
    body: Any
) {
    val response = CsGO.client.post {
        url {
            takeFrom(
                CsGO.baseUrl + path
            )
        }
        contentType(ContentType.Application.Json)
        setBody(Gson().toJsonTree(body))
    }
    // The exception leaves the flow, so each caller's error handling treats a bad status the same
    // way as a network error.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    emit(response.body<String>())
}

/**
 * Loads the random (heart) modes of [deviceIds] from /mode/randomHeartMode and hands the reply to
 * RandomHeartModeCallback, which posts it to viewModel.randomModeData (an empty list on failure).
 */
internal suspend fun randomHeartModeRequest(deviceIds: List<Int>, viewModel: FreeConfigControlViewModel) {
    val body = mutableMapOf<String, Any>("account" to userAccount, "deviceIds" to deviceIds)
    val callback = RandomHeartModeCallback(viewModel)
    val result: RandomMode? = try {
        // firstOrNull takes the single emitted reply, and network, status and parse errors all
        // land in the catch below as null.
        flow { randomHeartModeRequest("/mode/randomHeartMode", body) }.firstOrNull()?.let {
            GsonFactory.getSingletonGson().fromJson<RandomMode>(it, RandomHeartModeTypeToken().type)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    withContext(Dispatchers.Main) {
        // A code of 1, or a null result, calls fail, which posts an empty list.
        if (result != null && result.code == 0) callback.success(result) else callback.fail(result?.message ?: "")
    }
}

/*
 * Posts params as a JSON body to CsGO.baseUrl plus url, parses the reply into BaseResult, and
 * reports to callback on the main thread. The flow yields exactly one value: a non-2xx status or
 * network error is caught and becomes null, and unparseable JSON also maps to null, so callback is
 * called once per request.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun startLoginPost(url: String, params: Any, callback: Response<BaseResult>) {
    // An anonymous TypeToken subclass keeps BaseResult as a runtime Type for Gson.
    val type = object : TypeToken<BaseResult>() {}.type
    flow {
        val response = CsGO.client.post(CsGO.baseUrl + url) {
            contentType(ContentType.Application.Json)
            setBody(GsonFactory.getSingletonGson().toJsonTree(params))
        }
        if (!response.status.isSuccess()) {
            throw Exception("failed with status: ${response.status}")
        }
        emit(response.body<String>())
    }.map {
        try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
        } catch (_: Exception) {
            null
        }
    }.catch {
        // 处理异常情况
        it.printStackTrace()
        emit(null)
    }.collect {
        // Switching to Main lets callbacks touch views whatever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            // Example: code 0 calls success; code 3 with message "x" calls fail("x"); a null
            // result calls fail("").
            if (it == null || it.code != 0) {
                callback.fail(it?.message ?: "")
            } else {
                callback.success(it)
            }
        }
    }
}

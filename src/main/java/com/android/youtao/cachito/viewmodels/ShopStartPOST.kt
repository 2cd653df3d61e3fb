/*
 * Posts a JSON body to the shop host with session and account cookies, parses the reply text as a
 * Result and reports it to the callback on the main thread. A non-success status, a thrown request
 * error or unparsable text each end in a failure callback; success needs a parsed object whose
 * code is 0.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun shopStartPOST(path: String, body: Any?, result: Response<BaseResult>) = coroutineScope {
    val type = object : TypeToken<Result>() {}.type
    // Both values are read once, before the flow starts, so the cookies carry what they held at
    // call time.
    val token = userToken
    val account = userAccount
    flow {
        val client = CsGO.client
        val response = client.post {
            url(CsGO.shop_host + path)
            contentType(ContentType.Application.Json)
            // Each cookie is added as its own Cookie header entry.
            header(HttpHeaders.Cookie, "SESS=$token")
            header(HttpHeaders.Cookie, "user_id=$account")
            setBody(GsonFactory.getSingletonGson().toJsonTree(body))
        }
        if (!response.status.isSuccess()) {
            // Throwing here lets the catch below turn a bad status into null, which leads to a
            // failure callback.
            throw Exception("failed with status: ${response.status}")
        }
        emit(response.body<String>())
    }.map {
        // Result类型的解析
        try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
        } catch (ex: Exception) {
            // Malformed text becomes null instead of stopping the flow.
            null
        }
    }
        // 出现异常
        .catch { ex ->
            ex.printStackTrace()
            // 解析失败
            emit(null)
        }
        .collect { obj ->
            // 解析成功
            if (obj != null && obj.code == 0) {
                withContext(Dispatchers.Main) {
                    result.success(obj)
                }
            } else {
                withContext(Dispatchers.Main) {
                    // A null object gives an empty message; otherwise the server's message is
                    // passed along even though code is not 0.
                    result.fail(obj?.message ?: "")
                }
            }
        }
}

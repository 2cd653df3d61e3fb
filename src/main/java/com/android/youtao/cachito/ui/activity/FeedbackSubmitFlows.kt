/*
 * Posts a feedback body as JSON to the shop host and reports the outcome to a Response callback on
 * the main thread. submitFeedbackRequest reads the user token and account, feedbackResponseFlow
 * posts and emits the raw body, parseBaseResult turns it into a BaseResult or null, and deliver
 * picks success or fail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

private fun feedbackResponseFlow(
    url: String,
    userToken: String,
    userAccount: String,
    body: Any?
) = flow {
    val response = CsGO.client.post {
        url(CsGO.shop_host + url)
        contentType(ContentType.Application.Json)
        headers {
            append(HttpHeaders.Cookie, "SESS=$userToken")
            append(HttpHeaders.Cookie, "user_id=$userAccount")
        }
        setBody(CsGO.gson.toJsonTree(body))
    }
    // A non-2xx status throws here; the catch in submitFeedbackRequest logs it and emits null,
    // which ends in fail.
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    emit(response.body<String>())
}

private fun Flow<String>.parseBaseResult(type: Type) = map {
    try {
        GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
    } catch (_: Exception) {
        null
    }
}

private suspend fun Response<BaseResult>.deliver(result: BaseResult?) =
    withContext(Dispatchers.Main) {
        // Only a parsed result with code 0 counts as success; a null result calls fail with an
        // empty message.
        if (result != null && result.code == 0) {
            success(result)
        } else {
            fail(result?.message ?: "")
        }
    }

suspend fun submitFeedbackRequest(url: String, body: Any?, callback: Response<BaseResult>) {
    val type = ResultTypeToken().type
    val userToken = getUserToken()
    val userAccount = getUserAccount()
    feedbackResponseFlow(url, userToken, userAccount, body)
        .parseBaseResult(type)
        .catch {
            it.printStackTrace()
            emit(null)
        }
        .collect { callback.deliver(it) }
}

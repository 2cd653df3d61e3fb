/*
 * Sends a JSON POST with session and account cookies, parses the reply into a Result and reports
 * it to the callback on the main thread. Work runs on the IO dispatcher, and every network, status
 * or parse failure ends in response.fail, while success needs code 0.
 */
package com.android.youtao.cachito.viewmodels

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
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

internal suspend fun shareStartPOST(
    urlPath: String,
    requestBody: Any,
    response: Response<Result>
) = withContext(Dispatchers.IO) {
    // 定义Token
    val typeToken = object : TypeToken<Result>() {}
    //令牌数据
    val token = userToken
    //获取账号信息
    val userName = userAccount
    //请求数据
    val netFlow = flow<String> {
        // The URL is plain concatenation, so urlPath must fit the end of BASE_URL with no
        // separator added.
        val httpResponse = CsGO.client.post("${CsGO.BASE_URL}$urlPath") {
            contentType(ContentType.Application.Json)
            header(HttpHeaders.Cookie, "SESS=$token")
            header(HttpHeaders.Cookie, "user_id=$userName")
            setBody(GsonFactory.getSingletonGson().toJsonTree(requestBody))
        }
        // A non-2xx status throws here; the catch below turns it into a null, so fail gets an
        // empty message.
        if (!httpResponse.status.isSuccess()) {
            throw Exception("failed with status: ${httpResponse.status}")
        }
        emit(httpResponse.body<String>())
    }

    //返回数据
    netFlow.map { value: String ->
        val gsonBean: Result? = try {
            GsonFactory.getSingletonGson().fromJson<Result>(value, typeToken.type)
        } catch (e: Exception) {
            // A body that cannot be parsed becomes null instead of throwing, and reaches the same
            // empty-message fail.
            null
        }
        gsonBean
    }.catch {
        it.printStackTrace()
        emit(null)
    }.collect {
        // A parsed Result with a nonzero code is a failure and passes its own message, or "" when
        // that is null.
        if (it != null && it.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(it)
            }
        } else {
            withContext(Dispatchers.Main) {
                response.fail(it?.message ?: "")
            }
        }
    }
}

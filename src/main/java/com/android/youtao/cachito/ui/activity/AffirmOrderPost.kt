/*
 * Sends params as a JSON POST to path with session and user cookies, parses the reply into a
 * BaseResult, and reports it to cb on the main thread. The flow builds and runs the request, map
 * turns the body text into a BaseResult or null, catch turns any thrown error into null, and
 * collect picks fail or success. A failed HTTP status, unparsable JSON or a nonzero code all end
 * in cb.fail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.NetSupport
import com.android.youtao.cachito.net.Response
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.NullBody
import io.ktor.util.reflect.TypeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.reflect.typeOf

@OptIn(io.ktor.utils.io.InternalAPI::class)
suspend fun affirmOrderPost(
    path: String,
    params: Any?,
    cb: Response<BaseResult>,
) {
    val resultType = object : TypeToken<BaseResult>() {}.type
    // Token and account are read once, before the request is built, and are then used for the
    // cookies.
    val userToken = getUserToken()
    val userAccount = getUserAccount()
    flow {
        val client = CsGO.client
        val builder = HttpRequestBuilder()
        NetSupport.applyUrl(
            StringBuilder(NetSupport.preparePost(HttpMethod.Companion, builder, CsGO)),
            path,
            builder
        )
        builder.contentType(ContentType.Application.Json)
        val cookie = NetSupport.appendCookie(StringBuilder("SESS="), userToken, builder, HttpHeaders.Cookie, HttpHeaders)
        val element: JsonElement? =
            NetSupport.appendUserCookie(StringBuilder("user_id="), userAccount, builder, cookie).toJsonTree(params)
        // When params give no JSON tree the request goes out with NullBody, and both branches set
        // JsonElement as the body type.
        if (element == null) {
            builder.body = NullBody
            NetSupport.applyBodyType(JsonElement::class, runCatching { typeOf<JsonElement>() }.getOrNull(), builder)
        } else {
            builder.body = element
            NetSupport.applyBodyType(JsonElement::class, runCatching { typeOf<JsonElement>() }.getOrNull(), builder)
        }
        val statement = NetSupport.prepareStatement(HttpMethod.Companion, builder, builder, client)
        val response = statement.execute()
        // A failed status throws here, so catch emits null and the callback gets fail with an
        // empty message.
        if (!response.status.isSuccess()) {
            throw Exception(NetSupport.statusMessage("failed with status: ", response.status))
        }
        val body = response.call.bodyNullable(
            TypeInfo(String::class, runCatching { typeOf<String>() }.getOrNull())
        ) as String
        emit(body)
    }
        .map {
            try {
                // Malformed JSON gives null instead of throwing, which collect also reports as
                // fail with an empty message.
                GsonFactory.getSingletonGson().fromJson<BaseResult>(it, resultType)
            } catch (e: Exception) {
                null
            }
        }
        .catch {
            it.printStackTrace()
            emit(null)
        }
        .collect {
            withContext(Dispatchers.Main) {
                // Only code 0 counts as success, and a nonzero code passes the result's message,
                // or an empty string, to fail.
                if (it == null || it.code != 0) {
                    cb.fail(it?.message ?: "")
                } else {
                    cb.success(it)
                }
            }
        }
}

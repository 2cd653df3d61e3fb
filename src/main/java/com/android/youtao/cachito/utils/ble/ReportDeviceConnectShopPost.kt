/*
 * Sends one authenticated JSON POST to a shop endpoint and turns the reply into a success or
 * failure callback. A cold flow makes the request and emits the raw body string, transform parses
 * it into a BaseResult or null, and catch turns any thrown error into null. The collector sends a
 * non-null result with code 0 to success and everything else to fail, each on Dispatchers.Main.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

open class ReportDeviceConnectShopPost constructor(
    private val path: String,
    private val requestObj: Any?,
    private val callback: Response<BaseResult>
) {

    // Posts requestObj as JSON to the shop host and reports the parsed result to callback on the main thread.
    suspend fun postShopRequestSuspend() {
        val type = object : TypeToken<Result>() {}.type
        val token = userToken
        val account = userAccount

        flow<String> {
            val httpClient = CsGO.client

            val response = httpClient.post {
                    // path is appended to the host string as is, with no separator added.
                    this.url(MultiTypeCallback.getShopHost(HttpMethod.Companion, this, CsGO) + path)
                    this.contentType(ContentType.Application.Json)
                    // Token and account are added as two separate Cookie header entries, not one
                    // combined cookie string.
                    this.header(HttpHeaders.Cookie,  "SESS=$token")
                    this.header(HttpHeaders.Cookie, "user_id=$account")
                     // A null requestObj becomes a JSON null tree rather than failing here.
                     val element = GsonUtils.getGson().toJsonTree(requestObj)
                     this.setBody(element)
            }

            if (response.status.isSuccess()) {
                emit(response.call.body<String>())
            } else {
                // This exception is caught further down and becomes a null result, so the caller
                // gets fail with an empty message.
                throw Exception("failed with status: ${response.status}")
            }

        }.transform<String, BaseResult?> {
            var fromJson: BaseResult? = null
            try {
                fromJson = GsonFactory.getSingletonGson().fromJson(it, type)
            } catch (e: Exception) {
                // an unparsable body is reported as a null result
            }
            emit(fromJson)

        }.catch {
            // Covers network errors and the status exception above; emitting null sends them to
            // fail.
            it.printStackTrace()
            emit(null)
        }.collect {
            // Only code 0 counts as success, so a parsed result with code 1 goes to fail with its
            // message.
            if(it != null && it.code == 0){
                withContext(Dispatchers.Main) {
                    callback.success(it)
                }
            }else{
                withContext(Dispatchers.Main){
                    // A null result or a null message reaches fail as an empty string.
                    callback.fail(it?.message?:"")
                }
            }
        }
    }
}

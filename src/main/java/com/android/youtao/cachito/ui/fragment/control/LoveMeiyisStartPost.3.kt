/*
 * Sends a JSON POST to a path under CsGO.baseUrl and hands the decoded BaseResult to a Response
 * callback on the main thread. start must run in a coroutine: a single-value flow makes the
 * request, map parses the body, catch turns a thrown error into null, and collect calls fail or
 * success.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class LoveMeiyisStartPost(
    private val url: String, private val body: Any?, private val response: Response<BaseResult>
) {

    /**
     * 请求响应是字符串
     */
    suspend fun start() {
        val reType = LoveMeiyisTypeToken().type

        val jsonFlow = flow<String> {
            val httpResponse = CsGO.client.post {
                method = HttpMethod.Post
                url(CsGO.baseUrl + this@LoveMeiyisStartPost.url)
                contentType(ContentType.Application.Json)
                setBody(GsonFactory.getSingletonGson().toJsonTree(body))
            }
            // A non-2xx status throws here, so the catch step below reports it as a failure with
            // an empty message.
            if (!httpResponse.status.isSuccess()) {
                throw Exception("failed with status: " + httpResponse.status)
            }
            emit(httpResponse.body<String>())
        }

        jsonFlow
            .map {
                try {
                    GsonFactory.getSingletonGson().fromJson<BaseResult>(it, reType)
                } catch (e: Exception) {
                    // Unparseable JSON becomes null and is reported as a failure rather than
                    // ending the flow.
                    null
                }
            }
            .catch { e ->
                e.printStackTrace()
                emit(null)
            }
            .collect {
                withContext(Dispatchers.Main) {
                    // A code other than 0 counts as failure even after an HTTP success; fail gets
                    // the server message, or an empty string when there is no parsed result.
                    if (it == null || it.code != 0) {
                        response.fail(it?.message ?: "")
                    } else {
                        response.success(it)
                    }
                }
            }
    }
}

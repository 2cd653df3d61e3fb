/*
 * Performs the HTTP part of the exit request: it posts requestObj as JSON to the client's URL
 * prefix plus path, and emits the response body as one string.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.HttpHelper
import com.android.youtao.cachito.utils.GsonUtils

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kotlinx.coroutines.flow.FlowCollector

/** 网络请求生产者，产出原始 JSON 字符串 */
class ExitRemoteFlowProducer(
    private val path: String,
    private val requestObj: Any?
) {
    suspend fun produce(collector: FlowCollector<String>) {
        val client = CsGO.client
        val response = client.post {
            url(HttpHelper.urlPrefix(HttpMethod.Companion, this, CsGO) + path)
            contentType(ContentType.Application.Json)
            // requestObj is converted to a Gson JSON tree, and a null object becomes a JSON null.
            setBody(GsonUtils.getGson().toJsonTree(requestObj))
        }
        // 检查 HTTP 响应状态码
        if (!response.status.isSuccess()) {
            // Any status outside 2xx throws instead of emitting, so the pipeline's catch stage
            // turns it into a null result.
            throw Exception("failed with status: ${response.status}")
        }
        val responseText: String = response.body()
        collector.emit(responseText)
    }
}

/*
 * Sends JSON POST requests to CsGO.BASE_URL plus a path and reports the decoded result to a
 * Response callback. startPostFlow serializes the body with the shared Gson, and it turns any
 * non-success status, network error or parse failure into a single null emission. startPost then
 * maps that value: code 0 goes to success and anything else to fail, both on the main dispatcher.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import java.lang.reflect.Type

/**
 * 创建一个Post请求的Flow，用于发送数据并处理响应。
 * @param url 请求的URL。
 * @param data 请求的数据体。
 * @param type 响应数据的类型。
 * @return 返回一个Flow，包含请求的结果。
 */
private fun <T : BaseResult?> startPostFlow(url: String, data: Any, type: Type): Flow<T?> {
    return flow {
        val execute =
            CsGO.client.post(CsGO.BASE_URL + url) {
                contentType(ContentType.Application.Json)
                setBody(GsonFactory.getSingletonGson().toJsonTree(data))
            }

        // 检查响应状态码是否指示成功
        if (!execute.status.isSuccess()) {
            // This is not propagated: the catch below logs it and emits null, which startPost
            // reports as fail("").
            throw Exception("failed with status: " + execute.status)
        }

        // 读取响应体字符串，解析失败时结果为null
        val json = execute.body<String>()
        var body: T? = null
        try {
            // A JSON body that does not match type leaves body null instead of failing the flow.
            body = GsonFactory.getSingletonGson().fromJson(json, type)
        } catch (_: Exception) {

        }

        emit(body)
    }.catch {
        it.printStackTrace()
        emit(null)
    }
}

/**
 * 发送POST请求，处理响应结果。
 *
 * @param url 请求的URL。
 * @param data 请求的数据体。
 * @param type 响应体的类型。
 * @param response 响应结果的回调。
 */
internal suspend fun <T : BaseResult?> startPost(
    url: String,
    data: Any,
    type: Type,
    response: Response<T>
) {
    startPostFlow<T>(url, data, type).collect { bean ->
        if (bean != null && bean.code == 0) {
            withContext(Dispatchers.Main) { response.success(bean) }
        } else {
            withContext(Dispatchers.Main) { response.fail(bean?.message ?: "") }
        }
    }
}

/**
 * 发起一个注册请求。
 *
 * @param url 请求的URL地址。
 * @param data 请求的数据对象。
 * @param response 响应的回调处理对象。
 */
internal suspend fun postRegisterRequest(
    url: String,
    data: Any,
    response: Response<BaseResult>,
) {
    startPost(url, data, object : TypeToken<BaseResult>() {}.type, response)
}

/*
 * Wraps a downstream collector so that each raw response string is parsed into a Result with the
 * shared Gson instance before being passed on.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result
import com.hjq.gson.factory.GsonFactory

import java.lang.reflect.Type

import kotlinx.coroutines.flow.FlowCollector

/** 装饰器收集器，将 HTTP 响应字符串解析为 Result */
class ExitRemoteDecodingCollector(
    private val downstream: FlowCollector<Result?>,
    private val type: Type
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // 安全解析 JSON，失败时发射 null（由结果收集器按失败处理）
        val result: Result? = try {
            GsonFactory.getSingletonGson().fromJson<Result>(value, type)
        } catch (e: Exception) {
            null
        }
        // Exactly one value goes downstream for each input string, either the parsed Result or
        // null.
        downstream.emit(result)
    }
}

/*
 * Adapts a stream of JSON strings into a stream of parsed results of type T, using the supplied
 * reflective Type to drive Gson deserialization.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

internal class ShopDetailCollector<T : BaseResult>(
    private val collector: FlowCollector<T?>,
    private val type: Type
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val result: T? = try {
            GsonFactory.getSingletonGson().fromJson<T>(
                value, type
            )
        } catch (e: Exception) {
            // Any parse failure becomes a null emission, so downstream sees null rather than an
            // exception.
            null
        } // 捕获可能的解析异常
        collector.emit(result)
    }
}

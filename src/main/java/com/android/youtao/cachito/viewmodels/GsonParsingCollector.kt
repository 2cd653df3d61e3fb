/*
 * Sits between a string flow and a BaseResult collector, and parses each JSON string with the
 * shared Gson into the given Type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

class GsonParsingCollector(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        var result: BaseResult? = null
        try {
            result = GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        } catch (ignored: Exception) {
            // 解析失败则result为null
        }
        // When parsing throws, null is emitted in place of an error.
        collector.emit(result)
    }

}

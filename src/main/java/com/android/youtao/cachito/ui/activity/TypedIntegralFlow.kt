/*
 * Turns a flow of JSON strings into a flow of BaseResult values, parsed against the given Type
 * with the shared Gson instance. Each string produces exactly one emission. Text that fails to
 * parse is emitted as null, so the flow does not stop with an exception.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypedIntegralFlow(
    private val source: Flow<String>,
    private val type: Type,
    ) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        source.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val result = try {
                    GsonFactory.getSingletonGson().fromJson<BaseResult?>(value, type)
                } catch (e: Exception) {
                    null
                }
                collector.emit(result)
            }
        })
    }
}

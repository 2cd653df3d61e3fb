/*
 * Decodes each incoming JSON string into a BaseResult with the shared Gson and the given type,
 * then forwards it downstream.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

class LoveMeiyisDecoder(private val collector: FlowCollector<BaseResult?>, private val type: Type) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        var result: BaseResult? = null
        // A parse failure is swallowed and null is emitted instead, so bad input does not end the
        // flow.
        try {
            result = GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        } catch (_: Exception) {
        }
        collector.emit(result)
    }
}

/*
 * Sits between a string flow and a typed collector, parsing each JSON string with the shared Gson
 * into the given type before passing it on.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class RecommendModeCollector<T : Any>(
    private val collector: FlowCollector<T>,
    private val type: Type
) :
    FlowCollector<String> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: String) {
        var result: BaseResult? = null
        // Parse errors are swallowed, leaving result null, so null is emitted.
        try {
            result = GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        } catch (ignore: Exception) {
        }
        collector.emit(result as T)
    }
}

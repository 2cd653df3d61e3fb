/*
 * Adapts a downstream BaseResult? collector so it accepts Strings. Each emitted string is parsed
 * with the shared Gson against the supplied type and forwarded in the same order.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

class ModifyTypedCollector(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // A body that cannot be parsed is passed on as null
        val typedValue = try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        } catch (e: Exception) {
            null
        }
        // Only parsing is guarded; exceptions thrown by the downstream collector propagate.
        collector.emit(typedValue)
    }
}

/*
 * Adapts a string collector onto a typed one: each JSON string is parsed with the shared Gson into
 * the given type, and a parse exception is caught so that null is emitted downstream instead.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class VersionResultCollector<T>(
    private val collector: FlowCollector<T>,
    private val type: Type,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {

        val json = try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        } catch (e: Exception) {
            null
        }
        collector.emit(json as T)
    }
}

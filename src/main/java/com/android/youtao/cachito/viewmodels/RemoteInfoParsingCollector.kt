/*
 * Forwards each raw JSON string, parsed with the shared Gson instance into the given type. Any
 * parse error becomes a null emission instead of an exception.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteInfoParsingCollector<T>(
    private val collector: FlowCollector<T>,
    private val type: Type
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value or a value that is not a String throws here, before the try block.
        val json = value as String
        collector.emit(
            try {
                GsonFactory.getSingletonGson()
                    .fromJson<BaseResult?>(json, type)
            } catch (e: Exception) {
                null
            } as T
        )
    }
}

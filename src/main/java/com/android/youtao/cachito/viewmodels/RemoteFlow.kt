/*
 * Adapts a flow of raw response strings into a cold flow of Result?, parsing each string with the
 * shared Gson into the given type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemoteFlow(private val source: Flow<String>, private val type: Type) : Flow<Result?> {

    override suspend fun collect(collector: FlowCollector<Result?>) {
        source.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // Unparseable responses are passed on as null
                val result: Result? = try {
                    GsonFactory.getSingletonGson().fromJson(value, type)
                } catch (e: Exception) {
                    null
                }
                // Emitting inside the upstream collect keeps results one-to-one and in order, and
                // the next string is not read until this emit returns.
                collector.emit(result)
            }
        })
    }
}

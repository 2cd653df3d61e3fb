/*
 * Adapts a flow of JSON strings into a flow of nullable Order values. Collecting it collects the
 * upstream flow, parses each string with the shared Gson instance and the given Type, and emits
 * one result downstream for each string.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Order
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OrderDataTypedFlow(private val flow: Flow<String>, private val type: Type) : Flow<Order?> {
    override suspend fun collect(collector: FlowCollector<Order?>) {
        return flow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val t = try {
                    GsonFactory.getSingletonGson().fromJson(value, type) as BaseResult
                } catch (e: Exception) {
                    // Malformed JSON yields null for that item instead of ending the flow.
                    null
                }
                collector.emit(t as Order?)
            }
        })
    }
}

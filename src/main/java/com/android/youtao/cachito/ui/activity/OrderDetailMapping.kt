/*
 * Wraps a flow of JSON strings and emits one OrderDetail per string, parsed with the shared Gson
 * instance using the supplied type.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.OrderDetail
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Json转数据
 */
class OrderDetailMapping(private val flow: Flow<String>, private val type: Type) : Flow<OrderDetail?> {

    override suspend fun collect(collector: FlowCollector<OrderDetail?>) {
        flow.collect { json ->
            var result: OrderDetail? = null
            try {
                result = GsonFactory.getSingletonGson().fromJson(json, this.type)
            } catch (e: Exception) {
            }
            collector.emit(result)
        }
    }
}

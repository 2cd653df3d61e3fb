/*
 * Turns each raw reply string into a BaseResult by parsing it with the shared Gson as the given
 * type, then forwards it downstream.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class AddToCartDecoder(private val collector: FlowCollector<BaseResult?>,
                       private val type: Type) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        var data: BaseResult?
        try {
            data = GsonFactory.getSingletonGson().fromJson(value, type)
        } catch (ignored: Exception) {
            // Malformed JSON becomes null rather than ending the flow.
            data = null
        }
        collector.emit(data)
    }
}

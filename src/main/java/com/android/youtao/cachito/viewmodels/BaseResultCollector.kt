/*
 * Adapts a collector of BaseResult so it can collect raw JSON strings: each string is parsed with
 * the shared Gson against the Type given at construction and forwarded one for one.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class BaseResultCollector(private val collector: FlowCollector<BaseResult?>, private val type: Type) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        var result: BaseResult? = null
        try {
            result = GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        } catch (e: Exception) {
            // an unparseable body is passed on as null
        }
        collector.emit(result)
    }
}

/*
 * Decodes each incoming JSON string into a BaseResult using the shared Gson instance and the given
 * type, then forwards it to the wrapped collector.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class GainCouponAwaitDecoder<T>(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Malformed JSON is passed on as null
        val result: BaseResult? = try {
            GsonFactory.getSingletonGson().fromJson(value, type)
        } catch (e: Exception) {
            null
        }
        // Emission suspends until the downstream collector has handled the value.
        collector.emit(result)
    }

}

/*
 * Parses each raw response string into a BaseResult with the singleton Gson and passes it
 * downstream. Any parsing exception becomes null, so the next collector sees a bad body as a null
 * value.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class CancelAfterSaleDecoder(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type
) :
    FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val result = try {
            // A null input string also yields null here.
            GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        } catch (e: Exception) {
            null
        }
        collector.emit(result)
    }

}

/*
 * Turns a stream of strings into BaseResult values. Each string is parsed with the shared Gson
 * instance and the given Type.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class CancelOrderResultCollector(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        collector.emit(
            try {
                GsonFactory.getSingletonGson()
                    .fromJson<BaseResult>(value, type)
            } catch (ex: Exception) {
                // Any parse exception is forwarded downstream as null instead of ending the flow.
                null
            }
        )
    }
}

/*
 * Parses each JSON string into the given type with the shared Gson and passes the result to the
 * wrapped collector.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory

import java.lang.reflect.Type

import kotlinx.coroutines.flow.FlowCollector

 class PreComputeDecoder(
    private val collector: FlowCollector<BaseResult?>, private val type: Type
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        collector.emit(
            try {
                GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
            } catch (_: Exception) {
                null
            }
        )
    }
}

/*
 * Adapts a flow of raw JSON strings into a flow of BaseResult objects, converting each string as
 * it arrives and emitting one result per string.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClickDeviceFlow(private val source: Flow<String>): Flow<BaseResult> {
    override suspend fun collect(collector: FlowCollector<BaseResult>) {
        source.collect { onConvert(it, collector) }
    }

    private suspend fun onConvert(resultStr: String, collector: FlowCollector<BaseResult>) {
        val result = try {
            val gson = GsonFactory.getSingletonGson()
            gson.fromJson<BaseResult>(resultStr, BaseResultTypeToken().type)
        }catch (e: Exception) {
            BaseResult()
        }
        collector.emit(result)
    }
}

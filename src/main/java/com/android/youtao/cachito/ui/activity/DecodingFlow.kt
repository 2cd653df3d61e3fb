/*
 * Wraps a flow of raw strings so collectors receive decoded BaseResult values, decoded one by one
 * as the inner flow emits.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DecodingFlow(private val flow: Flow<String?>, private val type: Type) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(DecodingCollector(collector, type))
    }
}

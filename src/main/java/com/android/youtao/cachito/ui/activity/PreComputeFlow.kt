/*
 * Adapts a string flow into a result flow: collecting it runs the source through a
 * PreComputeDecoder, which yields one decoded result per string.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult

import java.lang.reflect.Type

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

 class PreComputeFlow(
    private val flow: Flow<String>, private val type: Type
) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(PreComputeDecoder(collector, type))
    }
}

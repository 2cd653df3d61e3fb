/*
 * A cold flow that, on each collect, runs the upstream string flow through LoveMeiyisDecoder. Each
 * string yields one BaseResult or null.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

class LoveMeiyisFlow(private val flow: Flow<String>, private val type: Type) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(LoveMeiyisDecoder(collector, type))
    }
}

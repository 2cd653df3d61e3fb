/*
 * Wraps a flow of JSON strings so that collectors receive decoded BaseResult values, with null for
 * strings that cannot be parsed. LoveMeiyisDecodeCollector decodes during each collect call.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow wrapper that automatically decodes JSON into [BaseResult]. */
class LoveMeiyisDecodeFlow(
    private val flow: Flow<String>,
    private val type: Type?
) : Flow<BaseResult?> {

    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(LoveMeiyisDecodeCollector(collector, type))
    }
}

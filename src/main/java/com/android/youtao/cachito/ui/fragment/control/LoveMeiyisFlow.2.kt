/*
 * Turns a flow of raw JSON strings into a flow of Result values, decoding each string with the
 * given type as it is collected.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoveMeiyisFlow(
    private val flow: Flow<String>,
    private val type: Type
) : Flow<Result?> {
    override suspend fun collect(collector: FlowCollector<Result?>) {
        flow.collect(LoveMeiyisFlowCollector(collector, type))
    }
}

/*
 * Parses a string flow lazily into BaseResult values. Collecting it collects the source through
 * CancelOrderResultCollector, so each string is parsed as it arrives.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CancelOrderResultFlow(
    private val source: Flow<String>,
    private val type: Type,
) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        source.collect(
            CancelOrderResultCollector(collector, type)
        )
    }
}

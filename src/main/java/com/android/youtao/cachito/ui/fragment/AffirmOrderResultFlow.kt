/*
 * Wraps an upstream flow so each collection passes every value through AffirmOrderCollector,
 * delivering parsed BaseResult values, or null for unparsable text.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

class AffirmOrderResultFlow(
    private val upstream: Flow<Any>,
    private val type: Type
) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        upstream.collect(AffirmOrderCollector(collector, type))
    }
}

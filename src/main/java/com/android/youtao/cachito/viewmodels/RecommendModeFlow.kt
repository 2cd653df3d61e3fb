/*
 * Wraps a string flow as a Discover flow; each collect subscribes to the source afresh and decodes
 * every string with the given type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Discover
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecommendModeFlow(private val source: Flow<String>, private val type: Type) : Flow<Discover> {
    override suspend fun collect(collector: FlowCollector<Discover>) {
        source.collect(RecommendModeCollector(collector, type))
    }
}

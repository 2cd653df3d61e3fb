/*
 * Adapts a flow of raw values into AppRemote values by sending each upstream item through
 * RemoteInfoParsingCollector with the given Gson type. Upstream items must be strings.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.AppRemote
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteInfoFlow(
    private val flow: Flow<Any?>,
    private val type: Type
) : Flow<AppRemote> {
    override suspend fun collect(
        collector: FlowCollector<AppRemote>
    ) {
        flow.collect(
            RemoteInfoParsingCollector(collector, type)
        )
    }
}

/*
 * Cold flow that, on every collect, collects the upstream string flow through a
 * VersionResultCollector, turning each JSON string into a value of the given type.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.AppInfo
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VersionResultFlow(
    private val upstream: Flow<String>,
    private val type: Type,
) : Flow<AppInfo> {


    override suspend fun collect(collector: FlowCollector<AppInfo>) {
        upstream.collect(VersionResultCollector(collector, type))
    }
}

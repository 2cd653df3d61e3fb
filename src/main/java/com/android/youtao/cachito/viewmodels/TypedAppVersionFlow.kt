/*
 * Wraps a string flow so that collecting it parses each string into type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.AppInfo
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypedAppVersionFlow(val flow: Flow<String>, val type: Type) : Flow<AppInfo> {
    override suspend fun collect(collector: FlowCollector<AppInfo>) {
        // Parsing happens lazily, only while this flow is being collected.
        flow.collect(TypedAppVersionCollector(collector, type))
    }
}

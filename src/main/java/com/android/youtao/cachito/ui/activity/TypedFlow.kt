/*
 * Adapts a flow of response strings into a flow of BaseResult?, and runs the source only when it
 * is collected.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypedFlow(
    private val delegate: Flow<String>,
    private val type: Type
) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        // The downstream collector is wrapped in BindGsonCollector together with the stored Type.
        delegate.collect(BindGsonCollector(collector, type))
    }
}

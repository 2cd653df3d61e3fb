/*
 * Wraps a string flow so that collecting it yields BaseResult? values. Each string is parsed
 * through BindGsonCollector with the given Type, and no work is done until collect is called.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindGsonFlow(val flow: Flow<String>, val type: Type) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(BindGsonCollector(collector, type))
    }
}

/*
 * Turns a cold Flow of JSON strings into a Flow<BaseResult?>. Every collect re-collects the
 * source, decoding through ModifyTypedCollector with the given type.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

class ModifyTypedFlow(
    private val flow: Flow<String>,
    private val type: Type
) : Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(ModifyTypedCollector(collector, type))
    }
}

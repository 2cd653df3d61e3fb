/*
 * Cold flow that decodes another flow's strings: each collect collects the source through a
 * ModifyDecodeCollector, so nothing runs until collected.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModifyDecodeFlow(
    private val flow: Flow<String>,
    private val type: Type
) : Flow<BaseResult?> {

    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(ModifyDecodeCollector(collector, type))
    }
}

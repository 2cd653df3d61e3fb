/*
 * Turns a flow of JSON strings into a flow of BaseResult. Nothing runs until collect is called,
 * and then each string is decoded with the given Type.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoveMeiyisMappedFlow(private val flow: Flow<String>, private val type: Type) :
    Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(
            LoveMeiyisMappingCollector(collector, type)
        )
    }
}

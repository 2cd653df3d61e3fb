/*
 * A lazy flow that parses upstream JSON strings into BaseResult values of the given Type. Upstream
 * runs only when collect is called.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

class GsonParsingFlow(
    private val upstream: Flow<String>,
    private val type: Type
) : Flow<BaseResult?> {

    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        upstream.collect(GsonParsingCollector(collector, type))
    }

}

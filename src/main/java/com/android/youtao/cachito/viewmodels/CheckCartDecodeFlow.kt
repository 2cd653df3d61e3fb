/*
 * Wraps an upstream flow so that collecting it decodes each emitted body into Result? through
 * CheckCartDecodeCollector, using type for Gson.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckCartDecodeFlow(val flow: Flow<Any>, val type: Type) : Flow<Result?> {

    override suspend fun collect(collector: FlowCollector<Result?>) {
        flow.collect(CheckCartDecodeCollector(collector, type))
    }
}

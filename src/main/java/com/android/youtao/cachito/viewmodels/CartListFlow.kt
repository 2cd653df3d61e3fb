/*
 * Wraps a flow of JSON strings so that each collection decodes every string into a CartListResult,
 * or null, through CartListDecoder.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.CartListResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CartListFlow(private val source: Flow<String?>, private val type: Type) :
    Flow<CartListResult?> {
    override suspend fun collect(collector: FlowCollector<CartListResult?>) {
        source.collect(CartListDecoder(collector, type))
    }
}

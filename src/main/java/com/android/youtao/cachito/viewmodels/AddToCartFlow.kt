/*
 * Wraps a string flow so that every element collected passes through AddToCartDecoder, with
 * addToCartDecode as the chaining form. Nothing is parsed until a collector calls collect, and
 * each collect re-runs the upstream.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Decodes the reply bodies of this flow as [type] (AddToCartFlow). */
fun Flow<String>.addToCartDecode(type: Type): Flow<BaseResult?> = AddToCartFlow(this, type)

class AddToCartFlow(private val flow: Flow<String>,
                    private val type: Type): Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(AddToCartDecoder(collector, type))
    }
}

/*
 * A cold Flow: each collect collects the string flow through a new CancelAfterSaleDecoder, so
 * parsing happens only while a collector is attached.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CancelAfterSaleFlow(private val flow: Flow<String?>, private val type: Type) :
    Flow<BaseResult?> {
    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        flow.collect(CancelAfterSaleDecoder(collector, type))
    }

}

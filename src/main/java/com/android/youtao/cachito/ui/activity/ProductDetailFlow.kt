/*
 * Presents a flow of raw strings as a flow of parsed results by collecting the source through
 * ProductDetailCollector with the stored type.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.ShopDetail
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductDetailFlow<T>(
    private val data: Flow<String>,
    private val type: Type
) : Flow<ShopDetail?> {
    override suspend fun collect(collector: FlowCollector<ShopDetail?>) {
        data.collect(ProductDetailCollector(collector, type))
    }
}

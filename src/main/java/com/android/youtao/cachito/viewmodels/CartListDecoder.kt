/*
 * Decodes each raw JSON string into the given type with the shared Gson and passes the result
 * downstream.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.CartListResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class CartListDecoder(
    private val collector: FlowCollector<CartListResult?>,
    private val type: Type
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        collector.emit(
            try {
                // Parse failures are logged and emitted as null rather than ending the flow.
                GsonFactory.getSingletonGson().fromJson(value, type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        )
    }
}

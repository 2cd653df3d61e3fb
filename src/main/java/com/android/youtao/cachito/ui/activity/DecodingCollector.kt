/*
 * Turns each raw response string into a BaseResult, using the shared Gson instance and the given
 * type. Parse errors never reach the downstream collector.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

internal class DecodingCollector(
    val collector: FlowCollector<BaseResult?>,
    val type: Type
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        var data: BaseResult? = null
        // A response that cannot be parsed is passed on as null.
        try {
            // A null value gives null.
            data = GsonFactory.getSingletonGson().fromJson<BaseResult?>(value, type)
        } catch (ignored: Exception) {
        }
        collector.emit(data)
    }
}

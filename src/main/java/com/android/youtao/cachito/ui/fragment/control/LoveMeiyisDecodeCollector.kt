/*
 * Decodes each JSON string with the shared Gson into the given type and passes it downstream. A
 * string that fails to parse is passed on as null and does not end the flow.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

/** Collector that decodes JSON strings into [BaseResult] using Gson. */
class LoveMeiyisDecodeCollector(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type?
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val result: BaseResult? = try {
            GsonFactory.getSingletonGson().fromJson(value, type)
        } catch (e: Exception) {
            null
        }
        collector.emit(result)
    }
}

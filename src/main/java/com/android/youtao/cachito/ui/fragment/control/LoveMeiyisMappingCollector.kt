/*
 * Decodes each incoming JSON string into a BaseResult with the shared Gson instance and forwards
 * it to the wrapped collector.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class LoveMeiyisMappingCollector(
    val collector: FlowCollector<BaseResult?>,
    val type: Type
) : FlowCollector<String> {
    override suspend fun emit(string: String) {
        val obj: BaseResult? = try {
            GsonFactory.getSingletonGson().fromJson<BaseResult?>(string, type)
        } catch (e: Exception) {
            null
        }
        collector.emit(obj)
    }

}

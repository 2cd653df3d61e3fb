/*
 * Parses each incoming JSON string into a Result with the shared Gson instance and passes it
 * downstream; a string that fails to parse becomes null instead of failing the flow.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

internal class LoveMeiyisFlowCollector(
    private val collector: FlowCollector<Result?>,
    private val type: Type
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val result: Result? = try {
            GsonFactory.getSingletonGson().fromJson<Result>(value, type)
        } catch (e: Exception) {
            null
        }

        collector.emit(result)
    }
}

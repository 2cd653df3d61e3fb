/*
 * Parses each response string into a BaseResult with the singleton Gson and the given type, then
 * passes it to the downstream collector.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

internal class CheckLoginParse<T>(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        // A body that cannot be parsed is passed on as null
        var result: BaseResult? = null
        // Gson also returns null for an empty string. The downstream emit is outside the try, so
        // only parse errors are absorbed.
        try {
            result = GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        } catch (e: Exception) {
        }
        collector.emit(result)
    }
}

/*
 * Decodes each raw response string with the shared Gson into a Result and passes it on, sending
 * null when parsing fails or the object is not a Result.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

internal class CheckCartDecodeCollector(private val collector: FlowCollector<Result?>, val type: Type) :
    FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        val rawBody = value as String
        val checkCartResult = try {
            GsonFactory.getSingletonGson().fromJson<Any>(rawBody, type) as? Result
        } catch (e: Exception) {
            null
        }
        collector.emit(checkCartResult)
    }
}

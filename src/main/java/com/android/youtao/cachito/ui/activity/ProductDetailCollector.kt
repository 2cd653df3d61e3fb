/*
 * Parses each upstream string with the shared Gson instance into the given type and forwards the
 * result to the wrapped collector. The String cast sits outside the try, so a non-string or null
 * value throws instead.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class ProductDetailCollector<T>(
    private val tis: FlowCollector<T>,
    private val type: Type
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val body = value as String
        // A body that cannot be parsed is passed on as null
        val result = try {
            GsonFactory.getSingletonGson().fromJson<BaseResult?>(body, type)
        } catch (ex: Exception) {
            null
        }
        tis.emit(result as T)
    }
}

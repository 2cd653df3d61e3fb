/*
 * Parses each incoming JSON string with the shared Gson instance into the given type, then
 * forwards it downstream.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class TypedAppVersionCollector<T>(
    val collector: FlowCollector<T>, val type: Type
) : FlowCollector<String?> {

    //collect在取出Flow的数据时 执行
    override suspend fun emit(value: String?) {
        // Parse errors and results that are not a BaseResult become null, so one value is still
        // emitted per string.
        val result: BaseResult? = try {
            //解析
            GsonFactory.getSingletonGson().fromJson<Any>(
                value, type
            ) as BaseResult?
        } catch (e: Exception) {
            null
        }
        @Suppress("UNCHECKED_CAST")
        collector.emit(result as T)
    }
}

/*
 * Turns a string collector into a BaseResult collector. Each JSON string is parsed with the
 * singleton Gson against the given Type. A parse failure is sent on as null instead of being
 * thrown.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

internal class BindGsonCollector(
    val collector: FlowCollector<BaseResult?>,
    val type: Type
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val json = try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
        }catch (e:Exception){
            null
        }
        collector.emit(json)
    }
}

/*
 * Parses each upstream JSON string into a BaseResult with the shared Gson and forwards it; a parse
 * exception forwards null instead, while a non-String value fails the cast outside the try and
 * throws.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

/**
 * 功能说明：数据转换
 */
class ModifyDecodeCollector(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val json = value as String?
        collector.emit(try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(json, type)
        } catch (e: Exception) {
            null
        })
    }
}

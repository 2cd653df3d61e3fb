/*
 * Adapts a downstream collector of parsed results: each upstream value is taken as a JSON string,
 * parsed with the shared Gson instance into the given type, and emitted as null when parsing
 * throws.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

class AffirmOrderCollector(
    private val collector: FlowCollector<BaseResult?>,
    private val type: Type
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val json = value as String
        collector.emit(try { GsonFactory.getSingletonGson().fromJson<BaseResult>(json, type) } catch (e: Exception) { null })
    }
}

/*
 * Turns a flow of raw JSON strings into a flow of nullable Results. Nothing runs until collect,
 * which subscribes to the source through an ExitRemoteDecodingCollector.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result

import java.lang.reflect.Type

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 解析装饰器 Flow，将原始 JSON 解析为 Result */
class ExitRemoteDecodingFlow(
    private val source: Flow<String>,
    private val type: Type
) : Flow<Result?> {
    override suspend fun collect(collector: FlowCollector<Result?>) {
        source.collect(ExitRemoteDecodingCollector(collector, type))
    }
}

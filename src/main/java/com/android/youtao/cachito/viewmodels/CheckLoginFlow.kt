/*
 * Wraps a flow of raw response strings as a flow of parsed results. Each collection runs every
 * string through CheckLoginParse with the given type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CheckLoginFlow<T>(
    private val source: Flow<String>,
    private val type: Type
) : Flow<BaseResult?> {

    override suspend fun collect(collector: FlowCollector<BaseResult?>) {
        val safeCollector = CheckLoginParse<T>(collector, type)
        source.collect(safeCollector)
    }
}

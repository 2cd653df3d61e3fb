/*
 * Wraps a string flow so that each collection parses its items through GainCouponCollector into
 * nullable BaseResult values of the given type.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GainCouponFlow(
	private val src: Flow<String>,
	private val type: Type,
) : Flow<BaseResult?> {
	override suspend fun collect(collector: FlowCollector<BaseResult?>) {
		src.collect(GainCouponCollector(collector, type))
	}
}

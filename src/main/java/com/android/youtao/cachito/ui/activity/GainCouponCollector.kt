/*
 * Parses each JSON string from upstream into a BaseResult with the shared Gson instance and the
 * given type, then passes it downstream.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

internal class GainCouponCollector(
	private val downstream: FlowCollector<BaseResult?>,
	private val type: Type,
) : FlowCollector<String> {
	override suspend fun emit(value: String) {
		downstream.emit(
			try {
				GsonFactory.getSingletonGson().fromJson(value, type)
			} catch (e: Exception) {
				// A parse failure is sent on as null instead of ending collection.
				null
			},
		)
	}
}

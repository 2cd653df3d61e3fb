/*
 * Collects BaseResult values and discards them; emit does nothing with each value.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

internal object ClickDeviceCollector: FlowCollector<BaseResult> {
    override suspend fun emit(value: BaseResult) {
    }
}

/*
 * Catch handler that logs the error and emits a null Order instead.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.Order
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Order?>.getOrderDataCatch(it: Throwable) {
    it.printStackTrace()
    emit(null)
}

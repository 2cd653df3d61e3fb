/*
 * Logs the error and emits null, which AddToCartResponseCollector reports as a failure.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResult?>.HandleAddToCartError(e: Throwable) {
    e.printStackTrace()
    emit(null)
}

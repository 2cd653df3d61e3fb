/*
 * Logs a cart-list flow failure and emits null in place of a result.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.CartListResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CartListResult?>.onCartListError(cause: Throwable) {
    cause.printStackTrace()
    emit(null)
}

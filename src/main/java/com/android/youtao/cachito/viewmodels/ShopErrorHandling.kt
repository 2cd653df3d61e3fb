/*
 * A catch helper: logs the stack trace, then emits null downstream.
 */
package com.android.youtao.cachito.viewmodels

import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<T?>.emitShopError(throwable: Throwable) {
    throwable.printStackTrace()
    emit(null)
}

/*
 * Logs an upstream failure and emits null in place of a result.
 */
package com.android.youtao.cachito.ui.fragment.control

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> FlowCollector<T?>.handleModifyError(e: Throwable) {
    e.printStackTrace()
    emit(null)
}

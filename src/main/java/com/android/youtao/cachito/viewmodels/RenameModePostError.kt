/*
 * Logs a flow error's stack trace and emits null in its place, so collection finishes normally.
 */
package com.android.youtao.cachito.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class RenameModePostError {
    suspend operator fun <T> invoke(collector: FlowCollector<T?>, error: Throwable) {
        error.printStackTrace()
        collector.emit(null)
    }
}

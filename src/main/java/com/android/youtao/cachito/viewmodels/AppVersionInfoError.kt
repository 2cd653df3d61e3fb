/*
 * Prints the throwable's stack trace, then emits null so the collector still receives a value.
 */
package com.android.youtao.cachito.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun appVersionInfoError(collector: FlowCollector<Any?>, it: Throwable) {
    it.printStackTrace()
    collector.emit(null)
}

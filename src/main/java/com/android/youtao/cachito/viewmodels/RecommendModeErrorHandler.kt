/*
 * Logs the throwable and emits null, so collectors get an empty result instead of an exception.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Discover
import kotlinx.coroutines.flow.FlowCollector

class RecommendModeErrorHandler(){
    suspend fun handle(collector: FlowCollector<Discover?>, e: Throwable) {
        e.printStackTrace()
        collector.emit(null)
    }
}

/*
 * Logs the stored error and then emits null to the collector; set both lateinit fields before
 * calling handle.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import kotlinx.coroutines.flow.FlowCollector

class RemoteErrorHandler {

    lateinit var error: Throwable
    lateinit var collector: FlowCollector<Result?>

    suspend fun handle() {
        error.printStackTrace()
        collector.emit(null)
    }
}

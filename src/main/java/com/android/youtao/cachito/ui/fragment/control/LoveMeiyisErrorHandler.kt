/*
 * Logs a failed request's stack trace and emits null, so collectors get a missing result instead
 * of an exception.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import kotlinx.coroutines.flow.FlowCollector

internal class LoveMeiyisErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<Result?>, error: Throwable) {
        error.printStackTrace()
        collector.emit(null)
    }
}

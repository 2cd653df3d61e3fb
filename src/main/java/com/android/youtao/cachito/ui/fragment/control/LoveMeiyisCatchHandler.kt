/*
 * Recovers from a failed BaseResult flow by printing the throwable's stack trace and emitting null
 * in place of a result.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

class LoveMeiyisCatchHandler() : suspend (FlowCollector<BaseResult?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseResult?>, throwable: Throwable) {
        throwable.printStackTrace()
        // Downstream collectors see this null as a failed result.
        collector.emit(null)
    }

}

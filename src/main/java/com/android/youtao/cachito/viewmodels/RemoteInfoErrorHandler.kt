/*
 * Handles a failed remote-info flow by printing the stack trace and then emitting a single null in
 * place of a result.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.AppRemote
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteInfoErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<AppRemote?>, e: Throwable) {
        e.printStackTrace()
        collector.emit(null)
    }
}

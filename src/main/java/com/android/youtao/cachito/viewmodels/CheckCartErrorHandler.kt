/*
 * Reports any upstream failure as a null result after printing its stack trace.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Result?>.handleCheckCartError(cause: Throwable) {
    cause.printStackTrace()
    emit(null)
}

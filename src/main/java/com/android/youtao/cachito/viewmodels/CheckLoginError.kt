/*
 * Handles a check-login flow failure by printing the stack trace and emitting null, so downstream
 * sees a failed result.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

internal class CheckLoginError<T> {

    suspend fun handle(
        collector: FlowCollector<BaseResult?>,
        cause: Throwable
    ) {
        cause.printStackTrace()

        collector.emit(null)
    }
}

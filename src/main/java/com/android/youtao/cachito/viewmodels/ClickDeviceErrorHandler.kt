/*
 * Turns any flow failure into one default-constructed BaseResult emission, ignoring the cause.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResult>.handleError(cause: Throwable) {
    emit(BaseResult())
}

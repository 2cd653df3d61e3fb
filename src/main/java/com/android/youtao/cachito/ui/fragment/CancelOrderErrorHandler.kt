/*
 * Prints the failure's stack trace, then emits null, so collectors receive a null result instead
 * of an exception.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResult?>.handleCancelOrderError(
    cause: Throwable,
) {
    cause.printStackTrace()
    emit(null)
}

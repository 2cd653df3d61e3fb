/*
 * Logs a failure's stack trace, then emits one null result downstream.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResult?>.affirmOrderError(error: Throwable) {
    error.printStackTrace()
    emit(null)
}

/*
 * Logs a caught flow error and emits null in place of a result.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResult?>.modifyErrorHandler(e: Throwable) {
    e.printStackTrace()
    emit(null)
}

/*
 * Logs a send failure, then emits null so downstream treats it as failed.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResult?>.onSendError(e: Throwable) {
    e.printStackTrace()
    emit(null)
}

/*
 * Handles a bind flow error by printing the stack trace and then emitting null, so collectors see
 * a failure as a null result.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun onBindError(collector: FlowCollector<BaseResult?>, throwable: Throwable) {
    throwable.printStackTrace()
    collector.emit(null)
}

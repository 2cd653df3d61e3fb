/*
 * On a request error, prints the stack trace and emits null, which the downstream collector treats
 * as failure.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<BaseResult?>.handleCancelAfterSaleError(error: Throwable) {
    // do log
    error.printStackTrace()

    // send result
    emit(null)
}

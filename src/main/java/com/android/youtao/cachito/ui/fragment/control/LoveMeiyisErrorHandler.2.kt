package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.FlowCollector

/** Log the error and emit null to signal failure. */
suspend fun FlowCollector<BaseResult?>.loveMeiyisOnError(e: Throwable) {
    e.printStackTrace()
    // Emitting null lets the collector report a failure instead of receiving nothing.
    emit(null)
}

/*
 * Logs the throwable and emits null, so a collector receives a null item.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BindToken
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BindToken?>.bindTokenCatch(it: Throwable) {
    it.printStackTrace()
    emit(null)
}

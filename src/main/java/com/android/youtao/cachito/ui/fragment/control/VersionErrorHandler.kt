/*
 * Prints the error's stack trace, then emits null so collectors see the version check as failed.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.AppInfo
import kotlinx.coroutines.flow.FlowCollector

suspend fun handleVersionError(collector: FlowCollector<AppInfo?>, e: Throwable) {
    e.printStackTrace()
    // 返回null，表示版本检查失败
    collector.emit(null)
}

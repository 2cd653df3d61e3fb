/*
 * Turns an upstream exception into a printed stack trace plus a single null emission, which the
 * result collector treats as failure.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result

import kotlinx.coroutines.flow.FlowCollector

/** 错误处理器 */
class ExitRemoteErrorHandler {
    suspend fun handle(collector: FlowCollector<Result?>, e: Throwable) {
        // 网络请求失败时打印异常堆栈并发射 null
        e.printStackTrace()
        collector.emit(null)
    }
}

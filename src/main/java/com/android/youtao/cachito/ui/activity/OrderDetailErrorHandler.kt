/*
 * Turns a failed order-detail request into a single null emission after printing the stack trace,
 * so the collector sees null rather than the exception.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.OrderDetail
import kotlinx.coroutines.flow.FlowCollector

/**
 * 订单详情请求异常
 */
class OrderDetailErrorHandler() {

    suspend operator fun invoke(collector: FlowCollector<OrderDetail?>, error: Throwable) {
        //请求异常时发送 null
        error.printStackTrace()
        collector.emit(null)
    }
}

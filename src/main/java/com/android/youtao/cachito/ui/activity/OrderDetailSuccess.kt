/*
 * Delivers an already obtained OrderDetail to the Response callback's success when invoked.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.OrderDetail
import com.android.youtao.cachito.net.Response

/**
 * 订单详情请求成功
 */
class OrderDetailSuccess(private val response: Response<OrderDetail>, private val result: OrderDetail) {

    operator fun invoke() {
        response.success(result)
    }
}

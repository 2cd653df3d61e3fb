package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.OrderDetail
import com.google.gson.reflect.TypeToken

/**
 * 订单详情请求数据类型
 */
class OrderDetailTypeToken : TypeToken<OrderDetail>()

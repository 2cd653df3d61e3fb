/*
 * Wraps one ProductDetail in the reply envelope; either level may be null.
 */
package com.android.youtao.cachito.data

/**
 * Reply of /product/detail.
 */
data class ShopDetail(val data: ShopDetailData? = null) : BaseResult()

data class ShopDetailData(
    val productDetail: ProductDetail? = null
)

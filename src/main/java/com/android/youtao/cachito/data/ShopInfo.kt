package com.android.youtao.cachito.data

/**
 * Reply of /product/list: one page of products.
 */
data class ShopInfo(val data: ShopInfoData? = null) : BaseResult()

data class ShopInfoData(
    val products: List<Product>? = null,
    val pageInfo: PageInfo? = null
)

data class PageInfo(
    val currentPage: Int = 0,
    val pageSize: Int = 0,
    val totalPage: Int = 0
)

package com.android.youtao.cachito.data

/**
 * Reply of /banner/banners.
 */
data class HomeBanner(val data: List<BannerData>? = null) : BaseResult()

package com.android.youtao.cachito.data

/**
 * One banner picture of the home screen.
 */
data class BannerData(
    val url: String? = null
)

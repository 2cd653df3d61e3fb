package com.android.youtao.cachito.data

/**
 * One page of shared modes.
 */
data class DiscoverListData(
    val list: List<DiscoverInfo>? = null,
    val hasNextPage: Boolean = false
)

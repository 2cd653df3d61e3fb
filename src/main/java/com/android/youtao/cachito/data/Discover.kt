/*
 * Wraps a nullable DiscoverListData payload in the BaseResult response type.
 */
package com.android.youtao.cachito.data

data class Discover(val data: DiscoverListData?) : BaseResult()

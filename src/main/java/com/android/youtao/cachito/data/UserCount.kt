package com.android.youtao.cachito.data

/**
 * Reply of the online user count request.
 */
data class UserCount(val data: Count? = null) : BaseResult()

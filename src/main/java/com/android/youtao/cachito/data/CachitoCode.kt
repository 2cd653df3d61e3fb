package com.android.youtao.cachito.data

/**
 * Reply of the random account request: data is the new account number.
 */
data class CachitoCode(val data: String? = null) : BaseResult()

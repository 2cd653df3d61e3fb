package com.android.youtao.cachito.data

/**
 * Reply of the random account request in the form { data: { cachitoNo } }.
 */
data class CachitoCodeData(val data: CachitoNo = CachitoNo()) : BaseResult()

data class CachitoNo(
    val cachitoNo: String = ""
)

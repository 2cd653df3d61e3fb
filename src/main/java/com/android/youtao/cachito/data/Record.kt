package com.android.youtao.cachito.data

/**
 * One points record.
 */
data class Record(
    val showAmount: String = "",
    val operateDateTime: String = "",
    val typeDesc: String = ""
)

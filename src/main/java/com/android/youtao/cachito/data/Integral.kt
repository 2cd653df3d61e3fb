package com.android.youtao.cachito.data

/**
 * Reply of /cachito/api/user/integral: the points balance and its records.
 */
data class Integral(val data: IntegralData = IntegralData()) : BaseResult()

data class IntegralData(
    val integral: Double = 0.0,
    val levelName: String = "",
    val records: List<Record> = emptyList()
)

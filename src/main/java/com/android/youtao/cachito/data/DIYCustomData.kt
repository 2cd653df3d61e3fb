package com.android.youtao.cachito.data

/**
 * A block of the DIY editor. imgRes -1 marks a colour block drawn with [color].
 */
data class DIYCustomData(
    val imgRes: Int,
    val command: String,
    val time: Int = 1000,
    val progress: Int = 0,
    val color: String? = null
)

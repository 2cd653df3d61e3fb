package com.android.youtao.cachito.data

/**
 * One logistics step: time (ms) and description.
 */
data class Track(
    val operateTime: Long? = null,
    val content: String? = null
)

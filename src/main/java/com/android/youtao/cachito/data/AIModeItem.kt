package com.android.youtao.cachito.data

/**
 * An AI mode in the AI list.
 */
data class AIModeItem(
    val name: String = "",
    val en_name: String = "",
    val pic: String = ""
)

package com.android.youtao.cachito.data

/**
 * JSON content of an AI reply: the text and an optional device command.
 */
data class ChatContent(
    val message: String = "",
    val command: String? = null
)

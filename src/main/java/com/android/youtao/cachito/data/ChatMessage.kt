package com.android.youtao.cachito.data

/**
 * A chat row. AI messages are filled in while the reply streams, together with the device
 * command the reply carries.
 */
data class ChatMessage(
    var message: String = "",
    val type: ChatMessageType = ChatMessageType.USER,
    var command: String? = null
)

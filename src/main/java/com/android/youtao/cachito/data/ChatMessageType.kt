package com.android.youtao.cachito.data

/**
 * Who wrote a chat message.
 */
enum class ChatMessageType {
    USER,
    AI
}

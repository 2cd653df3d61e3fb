package com.android.youtao.cachito.data

/**
 * One chat session with a character. id 0 marks a section header whose chatTitle is the section
 * name. recordTime is the time of the last record.
 */
data class AiConversationInfo(
    val id: Int = 0,
    val sessionId: String = "",
    val characterId: Int = 0,
    val chatTitle: String? = "",
    val recordTime: String = "",
    val messageCount: Int = 0,
    val lastMessage: String = ""
)

package com.android.youtao.cachito.data

/**
 * The conversations of one character: the open new chat (if any) and a page of earlier ones.
 */
data class AiConversationListData(
    val newChat: AiConversationInfo? = null,
    val pageChat: AiConversationPage? = null
)

data class AiConversationPage(
    val list: List<AiConversationInfo> = emptyList()
)

package com.android.youtao.cachito.data

/**
 * A row of the AI message list: either the user's text (aiText empty) or the AI's reply, which is
 * typed out once and then marked displayed.
 */
data class AIMsgItem(
    var selfText: String = "",
    var selfIcon: String = "",
    var aiText: String = "",
    var aiIcon: String = "",
    var displayed: Boolean = false
)

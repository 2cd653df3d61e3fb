package com.android.youtao.cachito.data

/**
 * The logged-in user's own info: account, teaching page and customer service URLs, member icons.
 */
data class SelfInfo(
    val account: String? = null,
    val teach_url: String? = null,
    val client_service_url: String? = null,
    val member_icons: List<String>? = null
)

package com.android.youtao.cachito.helper

import com.coze.openapi.service.auth.TokenAuth
import com.coze.openapi.service.service.CozeAPI

/**
 * Settings of the AI chat service (Coze): base URL, access token and bot id. Unset values come
 * from the System properties cachito.cozeBaseUrl / cachito.cozeToken / cachito.cozeBotId.
 */
object CozeChat {
    const val BASE_URL_PROPERTY = "cachito.cozeBaseUrl"
    const val TOKEN_PROPERTY = "cachito.cozeToken"
    const val BOT_ID_PROPERTY = "cachito.cozeBotId"

    var baseUrl: String? = null
        get() = field ?: System.getProperty(BASE_URL_PROPERTY, "")

    var token: String? = null
        get() = field ?: System.getProperty(TOKEN_PROPERTY, "")

    var botId: String? = null
        get() = field ?: System.getProperty(BOT_ID_PROPERTY, "")

    /** A client for the current settings; throws when they are unusable. */
    fun api(): CozeAPI = CozeAPI.Builder()
        .baseURL(baseUrl.takeUnless { listOf(it, token, botId).any { s -> s.isNullOrEmpty() } } ?: error("AI chat settings unset"))
        .auth(TokenAuth(token))
        .readTimeout(60_000)
        .build()
}

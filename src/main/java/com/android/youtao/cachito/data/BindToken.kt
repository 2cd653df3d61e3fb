package com.android.youtao.cachito.data

/**
 * Reply of /user/oauth/token/login: the shop session token and whether a phone is bound ("0"/"1").
 */
data class BindToken(val data: BindTokenData? = null) : BaseResult()

data class BindTokenData(
    val token: String = "",
    val bindMobile: String = ""
)

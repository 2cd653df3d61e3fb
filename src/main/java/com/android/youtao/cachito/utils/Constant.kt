package com.android.youtao.cachito.utils

/**
 * Keys, routes and login outcome messages.
 */
object Constant {
    /** Preference key of the lazy (delayed-start) flag of the free-config screens. */
    const val FlagLazy = "flag_lazy"

    /** Shop route that creates an order. */
    const val ROUTE_API_CREATEORDER = "/cachito/api/order/create"

    /** Token login answered 208: the account is banned. */
    const val LOGIN_ACCOUNT_BAN = "This account has been banned."

    /** Token login failed for any other reason. */
    const val LOGIN_ACCOUNT_FAIL_TOKEN = "Sign-in has expired, please sign in again."
}

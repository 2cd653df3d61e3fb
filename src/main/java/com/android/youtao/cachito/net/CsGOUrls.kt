package com.android.youtao.cachito.net

/**
 * Shop routes named by constants instead of literals.
 */
object CsGOUrls {
    const val SEND_SMS_CODE = "/cachito/api/user/phone/verification"
    const val BIND_PHONE = "/cachito/api/user/bind/mobile"
}

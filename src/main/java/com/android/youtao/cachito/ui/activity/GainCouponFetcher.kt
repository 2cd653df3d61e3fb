/*
 * Sends a GET to the shop host plus the given path with session and user id cookies, and emits the
 * raw body text so a flow such as GainCouponFlow can parse it.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<String>.fetchGainCoupon(path: String, sessionCookie: String, userId: String) {
	val client = CsGO.client

	val url = CsGO.shop_host + path
	val response = client.get(url) {
		header(HttpHeaders.Cookie, "SESS=$sessionCookie")
		header(HttpHeaders.Cookie, "user_id=$userId")
	}

	if (response.status.isSuccess()) {
		emit(response.body<String>())
	} else {
		// A status outside the 2xx range throws, which ends the collecting flow with an error.
		throw Exception("failed with status: ${response.status}")
	}
}

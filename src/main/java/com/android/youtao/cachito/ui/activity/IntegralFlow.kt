/*
 * Builds a cold flow that sends one GET to the shop host with session and user cookies and emits
 * the response body as text. It also provides a catch helper that logs an error and emits null in
 * its place. Nothing is sent until the flow is collected, and each collection sends a new request.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

suspend fun integralFlow(
    path: String,
    userToken: String,
    userAccount: String
): Flow<String> = flow {
    val httpResponse = CsGO.client.get {
        url(CsGO.shop_host + path)
        // Each cookie goes in its own Cookie header rather than one combined header.
        header(HttpHeaders.Cookie, "SESS=$userToken")
        header(HttpHeaders.Cookie, "user_id=$userAccount")
    }
    if (httpResponse.status.isSuccess()) {
        emit(httpResponse.body())
    } else {
        // A non-2xx status reaches the collector as an exception instead of an emitted body.
        throw Exception("failed with status: ${httpResponse.status}")
    }
}

suspend fun FlowCollector<BaseResult?>.onIntegralError(e: Throwable) {
    e.printStackTrace()
    // Emitting null hands downstream collectors an empty result instead of rethrowing the error.
    emit(value = null)
}

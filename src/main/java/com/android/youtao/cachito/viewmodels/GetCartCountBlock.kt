/*
 * Fetches a path from the shop host with session and user cookies and emits the response body into
 * the enclosing flow.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String>.getCartCountBlock(path:String,sess:String,userId:String) {
    val client = CsGO.client
    val response = client.get(CsGO.shop_host + path) {
        // Session and user id are sent as two separate cookie headers
        header(HttpHeaders.Cookie, "SESS=$sess")
        header(HttpHeaders.Cookie, "user_id=$userId")
    }
    if(response.status.isSuccess()){
        // The body is read as a String because the collector's type is FlowCollector<String>.
        emit(response.body())
    }else{
        // A non-2xx status becomes an exception whose message includes the status, e.g. "failed
        // with status: 404 Not Found".
        throw Exception("failed with status: ${response.status}")
    }
}

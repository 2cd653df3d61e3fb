/*
 * Posts a JSON body linking the current user account to device id i, then passes the response text
 * through ClickDeviceFlow. Errors are routed to handleError, and the result goes into
 * ClickDeviceCollector.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.HttpHelpers
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun addUserDevice(i: Int) {
    // The map becomes the JSON request body, and isJiHuo is always sent as false.
    val body = mutableMapOf<String, Any>("userId" to getUserAccount(), "deviceId" to i, "isJiHuo" to false)
    flow<String> {
        val client = CsGO.client
        val builder = HttpRequestBuilder()
        HttpHelpers.applyUrl(
            StringBuilder(HttpHelpers.preparePost(HttpMethod.Companion, builder, CsGO)),
            "/user/addUserOurDevice",
            builder
        )
        // The map is serialized to a JSON tree by the object that applyJsonContent returns for the
        // same builder.
        builder.setBody(HttpHelpers.applyJsonContent(ContentType.Application, builder).toJsonTree(body))
        val statement = HttpHelpers.createStatement(HttpMethod.Companion, builder, builder, client)
        val response: HttpResponse = statement.execute()
        // Any non-success status throws before emit, so the catch stage hands the error to
        // handleError.
        if (!response.status.isSuccess()) {
            throw Exception("failed with status: ${response.status}")
        }
        // The flow is cold, so the request only runs when collect is called below.
        emit(response.body<String>())
    }.let { ClickDeviceFlow(it) }.catch { handleError(it) }.collect(ClickDeviceCollector)
}

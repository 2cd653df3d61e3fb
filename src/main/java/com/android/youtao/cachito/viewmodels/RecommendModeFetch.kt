/*
 * Performs one JSON POST to the shared client's base URL plus path with session and user id
 * cookies, and emits the raw body as a single string; a status outside 2xx throws instead of
 * emitting.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

class RecommendModeFetch(
    private val path: String,
    private val session: String,
    private val userId: String,
    private val body: Any?
) {
    suspend fun fetch(collector: FlowCollector<String>) {
        val client = CsGO.client
        val response = client.post {
            url(CsGO.baseUrl + path)
            contentType(ContentType.Application.Json)
            // Session and user id are both sent as cookies
            header(HttpHeaders.Cookie, "SESS=$session")
            // Ktor's header call appends, so the request carries two separate Cookie header
            // values.
            header(HttpHeaders.Cookie, "user_id=$userId")
            // The body is converted to a Gson JSON tree, and a null body becomes a JSON null.
            setBody(GsonFactory.getSingletonGson().toJsonTree(this@RecommendModeFetch.body))
        }
        if (!response.status.isSuccess()) {
            throw  Exception(
                "failed with status: ${
                    response.status
                }"
            )
        }
        val result = response.body<String>()
        collector.emit(result)
    }
}

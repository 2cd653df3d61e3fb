/*
 * Posts data as a JSON body to CsGO.BaseUrl plus path, parses the reply into a BaseResult and
 * reports the outcome to response on the main dispatcher.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun clockInPost(path: String, data: Any, response: Response<BaseResult>) {
    val ktType = object: TypeToken<BaseResult>() {}
    flow {
        val client = CsGO.client
        val httpResponse = client.post {
            url("${CsGO.BaseUrl}$path")
            contentType(ContentType.Application.Json)
            setBody(GsonFactory.getSingletonGson().toJsonTree(data))
        }
        // A non-2xx status throws here, so the catch step below turns it into a null result and a
        // failure callback.
        if (!httpResponse.status.isSuccess()) {
            throw Exception("failed with status: ${httpResponse.status}")
        }
        emit(httpResponse.body<String>())
    }.map {
        try {
            GsonFactory.getSingletonGson()
                .fromJson<BaseResult>(
                    it,
                    ktType.type
                )
        } catch (e: java.lang.Exception) {
            // Unparseable JSON becomes null instead of an error, which collect treats as a failure
            // with an empty message.
            null

        }
    }.catch {
        it.printStackTrace()
        emit(null)
    }.collect {
        // Only code 0 succeeds; any other code, or null from an error, calls fail with the
        // result's message or an empty string.
        if (it == null || it.code != 0){
            withContext(Dispatchers.Main) { response.fail(it?.message ?: "") }
        }else{
            withContext(Dispatchers.Main) { response.success(it) }
        }
    }
}

/*
 * Posts a JSON body to a path under CsGO.baseUrl on an IO coroutine and reports the parsed
 * BaseResult on the main thread. The request, status check, parsing and error handling run as one
 * flow in which any failure ends as a null result. Only a result with code 0 counts as success.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun saveDiyPost(url: String, data: Any, response: Response<BaseResult>) {
    CoroutineScope(Dispatchers.IO).launch {
        val type = object:TypeToken<BaseResult?>(){}.type
        val flow = flow {
            val requestUrl = CsGO.baseUrl + url
            val httpResponse = CsGO.client.post {
                url(requestUrl)
                contentType(ContentType.Application.Json)
                // The payload is turned into a Gson JsonTree and sent with a JSON content type.
                setBody(Gson().toJsonTree(data))
            }
            // A non-2xx status throws here, and the catch below turns that into a null result and
            // therefore a fail call.
            if (!httpResponse.status.isSuccess()) {
                throw Exception("failed with status: ${httpResponse.status}")
            }
            emit(httpResponse.body<String>())
        }
        flow.map {
            try {
                // Malformed JSON yields null instead of throwing.
                GsonFactory.getSingletonGson().fromJson<BaseResult?>(it,type)
            }catch (e:Exception){
                null
            }
        }.catch {
            it.printStackTrace()
            emit(null)
        }.collect { result ->
            if (result != null && result.code == 0){
                withContext(Dispatchers.Main){
                    response.success(result)
                }
            }else{
                withContext(Dispatchers.Main){
                    // A missing result and a nonzero code both end up here, and the message falls
                    // back to empty when the result has none.
                    response.fail(result?.message ?: "")
                }
            }
        }
    }
}

/*
 * Posts a JSON request and reports the outcome through a Response callback. A flow reads the raw
 * reply body, maps it to a BaseResult and turns request errors into null. It then delivers the
 * result on the main thread: success when the code is 0, otherwise failure with the result's
 * message.
 */
package com.android.youtao.cachito.viewmodels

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
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal suspend inline  fun <reified T : Any> startPost(path: String, body: Any?, response:Response<BaseResult>) {

    // Gson needs this captured type to build a BaseResult from the JSON text.
    var mType = object : TypeToken<BaseResult>() {}.type

    val resu: Flow<String> = flow {
        emit(
            CsGO.client.post {
                method = HttpMethod.Post
                url(CsGO.baseUrl + path)
                contentType(ContentType.Application.Json)
                setBody(Gson().toJsonTree(body))
            }.let {  http ->
                if (!http.status.isSuccess()) {
                    // This exception is caught downstream, so a failed status ends as fail with an
                    // empty message.
                    throw Exception("failed with status: ${http.status}")
                }

                http.body<String>()
            }
        )
    }

    // A response that cannot be parsed is passed on as null
    val oughtRes: Flow<BaseResult?> = resu.map {
        var base: BaseResult? = null
        try {
            base = GsonFactory.getSingletonGson().fromJson(it,mType)
        }catch (e: Exception){
        }
        base
    }
    oughtRes.catch { e ->
        e.printStackTrace()
        // Emitting null here sends network and status errors down the same failure path below.
        emit(null)
    }.collect { post ->
        withContext(Dispatchers.Main) {
            // Only code 0 counts as success; code 1 with message "busy" yields fail("busy").
            if (post != null && post.code == 0) response.success(post)
            else{
                val message = post?.message ?: ""
                response.fail(message)
            }
        }
    }
}

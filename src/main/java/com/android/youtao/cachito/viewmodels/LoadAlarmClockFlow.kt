/*
 * Posts a JSON body to the server and hands the parsed AlarmClock result to a Response callback on
 * the main thread. A cold flow runs the request, emits the raw body text, and maps it to an
 * AlarmClock, or to null when parsing fails. Any thrown error is also turned into null. The
 * request runs in the caller's coroutine context, because there is no flowOn; only the callback
 * switches to Dispatchers.Main.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.AlarmClock
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

 suspend fun loadAlarmClockFlow(path: String, body: Any, response: Response<AlarmClock>){
    val type = object : TypeToken<AlarmClock>() {}.type
            flow {
            val res = CsGO.client.preparePost(CsGO.baseUrl + path){
                contentType(ContentType.Application.Json)
                setBody(GsonFactory.getSingletonGson().toJsonTree(body))

            }
            .execute()
            // A non-2xx status throws here, so the catch below turns it into a null result.
            if (res.status.isSuccess().not()) {
                throw Exception("failed with status: ${res.status}")
            }
                emit(res.body<String>())
            }.map {
                try {
                     GsonFactory.getSingletonGson().fromJson<AlarmClock>(it, type)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                it.printStackTrace()
                 emit(null)
            }.collect{
                withContext(Dispatchers.Main){
                    it?.let {
                        // Code 0 means success, and a null result reaches fail with an empty
                        // message.
                        if (it.code == 0 ) {
                            response.success(it)
                        } else {
                            response.fail(it.message?:"")
                        }
                    } ?: response.fail("")
                }

            }

}

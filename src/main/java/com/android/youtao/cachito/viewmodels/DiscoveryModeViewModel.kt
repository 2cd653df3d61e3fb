/*
 * Deletes a saved mode and reports the result of unsharing one. deleteMode runs on viewModelScope,
 * does the request and decoding on an IO child coroutine, and hands the decoded Result to a
 * callback on the main thread. DeleteSharePostBlock builds a cold Flow that POSTs JSON with
 * session and user cookies and emits the raw body. DeleteShareResponse turns the outcome into a
 * (success, message) pair on a caller-supplied LiveData and, on success, raises
 * refreshCollectionModeData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class DiscoveryModeViewModel : ViewModel() {
    /**
     * Only DeleteShareResponse.success writes this, always with true, so observers can reload
     * collection data.
     */
    val refreshCollectionModeData: MutableLiveData<Boolean> = MutableLiveData()

    fun deleteMode(baseId: Int, flag: Boolean) {
        viewModelScope.launch {
            val url = "/user/deleteBaseCommands"
            val map = mutableMapOf<String, Any>("loveBaseId" to baseId)
            val callback = DeleteModeResponse(flag)
            // This child coroutine is cancelled along with viewModelScope when the ViewModel is
            // cleared.
            launch(Dispatchers.IO) {
                val type = object : TypeToken<Result>() {}.type
                val block = DeleteModePostBlock(url, map)
                block().decode(
                    type
                ).catch {
                    // Any upstream exception becomes a single null, so collect still runs and
                    // reports a failure instead of ending the scope with an error.
                    it.printStackTrace()
                    emit(null)
                }.collect {
                    // Only a non-null Result with code 0 counts as success; code 1 fails with the
                    // server message, and a thrown request fails with an empty message.
                    if (it == null || it.code != 0) {
                        withContext(Dispatchers.Main) {
                            callback.fail(it?.message ?: "")
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            callback.success(it)
                        }
                    }
                }
            }
        }
    }

    class DeleteSharePostBlock(
        private val path: String,
        private val sess: String,
        private val userId: String,
        private val params: Any?
    ) {
        /**
         * The flow is cold, so each collection sends a new POST and nothing is sent until then.
         */
        operator fun invoke(): Flow<String> = flow {
            val response = CsGO.client.post {
                method = HttpMethod.Post
                url(CsGO.baseUrl + path)
                contentType(ContentType.Application.Json)
                // The shop endpoint reads the session and the user from cookies
                header(HttpHeaders.Cookie, "SESS=$sess")
                header(HttpHeaders.Cookie, "user_id=$userId")
                setBody(CsGO.gson.toJsonTree(params))
            }
            // A non-2xx status throws inside the flow, so a downstream catch sees it and no body
            // is emitted.
            if (!response.status.isSuccess()) {
                throw Exception("failed with status: ${response.status}")
            }
            // The body stays raw text, and decoding is left to the collector.
            emit(response.body<String>())
        }
    }

    class DeleteShareResponse(
        private val model: DiscoveryModeViewModel,
        private val data: MutableLiveData<Pair<Boolean, String>>
    ) : Response<Result>() {
        override fun fail(msg: String) {
            // An empty message falls back to the localized unshare-failure text.
            val message: String = msg.ifEmpty {
                App.instance.appContext.getString(R.string.discovery_unshare_failed)
            }
            // postValue lets this callback be called from any thread.
            data.postValue(Pair(false, message))
        }

        override fun success(t: Result) {
            model.refreshCollectionModeData.postValue(true)
            data.postValue(
                Pair(
                    true,
                    App.instance.appContext.getString(R.string.discovery_unshare_success)
                )
            )
        }
    }
}

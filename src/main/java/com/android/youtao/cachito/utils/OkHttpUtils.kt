package com.android.youtao.cachito.utils

import com.android.youtao.cachito.net.CsGO
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Plain OkHttp POST of a JSON string to the main host; the reply text goes to a callback on an
 * OkHttp thread.
 */
object OkHttpUtils {
    private val JSON = "application/json; charset=utf-8".toMediaType()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().also { CsGO.configureOkHttpClient(it) }.build()
    }

    interface NetCallback {
        fun onResponse(responseText: String)

        fun onFailure(error: String)
    }

    /** POSTs [json] to the main host plus [path]; a non-2xx status counts as a failure. */
    @JvmStatic
    fun post(path: String, json: String, callback: NetCallback) {
        val request = try {
            Request.Builder().url(CsGO.baseUrl + path).post(json.toRequestBody(JSON)).build()
        } catch (e: IllegalArgumentException) {
            callback.onFailure(e.message ?: "bad url")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e.message ?: e.toString())
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                response.use {
                    if (it.isSuccessful) {
                        callback.onResponse(it.body.string())
                    } else {
                        callback.onFailure("failed with status: ${it.code}")
                    }
                }
            }
        })
    }
}

/*
 * Sends data to url through CsGO and decodes the response as BaseResult. It then calls the
 * callback on the main thread: success when code is 0, and fail with the server message otherwise.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

suspend fun startPost(url: String, data: Any?, callback: Response<BaseResult>) {
    val type = object : TypeToken<BaseResult>() {}.type
    CsGO.requestFlow(url, data)
        .decodeFlow(type)
        .catch {
            it.printStackTrace()
            // Request or decode errors become a null result, which then takes the fail path with
            // an empty message.
            emit(null)
        }
        .collect { result ->
            if (result?.code == 0) {
                withContext(Dispatchers.Main) { callback.success(result) }
            } else {
                withContext(Dispatchers.Main) { callback.fail(result?.message ?: "") }
            }
        }
}

/*
 * Posts data under a key through CsGO, parses the reply as BaseResult with Gson and reports the
 * outcome to response on the main thread.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

private suspend fun modifyPost(key: String, data: Any, response: Response<BaseResult>) {
    val type = object : TypeToken<BaseResult>() {}.type
    // Any exception from the post or from parsing reaches catch and goes to fail with its message,
    // or an empty string when there is none.
    flow {
        emit(CsGO.post(key, data))
    }
        .map { Gson().fromJson<BaseResult>(it, type) }
        .catch { e ->
            withContext(Dispatchers.Main) { response.fail(e.message ?: "") }
        }
        .collect {
            // Only code 0 counts as success; code 1 goes to fail with the reply's message, and a
            // null parse result has a null code, so it fails too.
            if (it?.code == 0) {
                withContext(Dispatchers.Main) { response.success(it) }
            } else {
                withContext(Dispatchers.Main) {
                    response.fail(it?.message ?: "")
                }
            }
        }
}

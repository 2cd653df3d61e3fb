/*
 * Sends a request through fetchOtaVersion inside a cold flow and decodes each text reply with the
 * shared Gson. The result goes to LoadOtaVersionCollector. An exception from the fetch or the
 * decode is printed and replaced by null, so response.fail runs.
 */
package com.android.youtao.cachito.ui.fragment.control

import kotlinx.coroutines.flow.map
import com.hjq.gson.factory.GsonFactory
import com.google.gson.reflect.TypeToken
import com.android.youtao.cachito.data.AppInfo
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/** Sends [body] to [path] and hands the decoded result to [response]. */
suspend fun loadOtaVersionSend(path: String, body: Any?, response: Response<BaseResult>) {
    val type = object : TypeToken<AppInfo>() {}.type
    // A null body is sent as an empty map.
    val fetchFlow = flow<String> { fetchOtaVersion(this, path, body ?: emptyMap<String, Any>()) }
    fetchFlow.map { GsonFactory.getSingletonGson().fromJson<BaseResult?>(it, type) }
        .catch { it.printStackTrace(); emit(null) }
        .collect(LoadOtaVersionCollector<BaseResult?>(response))
}

/*
 * Posts data to url and parses the body into a BaseResult with the shared Gson. It then calls the
 * callback on the main dispatcher: success when the code is 0, otherwise fail with the server
 * message. Network and parse exceptions upstream are turned into a null result.
 */
package com.android.youtao.cachito.ui.fragment.control

import kotlinx.coroutines.flow.map
import com.hjq.gson.factory.GsonFactory
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

suspend fun ControlManbuFragment.startPost(url: String, data: Any?, loveMeiyisCallback: LoveMeiyisCallback) {
    flow {
        emit(CsGO.post(url, data))
    }.map { GsonFactory.getSingletonGson().fromJson<BaseResult?>(it,
        object : TypeToken<BaseResult>() {
        }.getType()
    ) }
        .catch {
            // Request errors are logged and reported as an empty result
            it.printStackTrace()
            // After this null is emitted the flow completes, so collect sees one null and fail
            // runs once with an empty message.
            emit(null)
        }
        .collect { response ->
            if (response != null && response.code == 0) {
                // The callbacks update views and show toasts, so they are switched onto the Main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    loveMeiyisCallback.success(response)
                }
            } else {
                withContext(Dispatchers.Main) {
                    loveMeiyisCallback.fail(response?.message ?: "")
                }
            }
        }

}

/*
 * Passes each decoded result to a Response callback, switching to the main dispatcher so the
 * callback can touch the UI.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LoadAdsCollector(
    private val response: Response<Any>
) : FlowCollector<BaseResult?> {

    override suspend fun emit(value: BaseResult?) {
        // A null result fails too, since its code is null and never equals 0.
        if (value?.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(value)
            }
        } else {
            withContext(Dispatchers.Main) {
                response.fail(value?.message ?: "")
            }
        }
    }
}

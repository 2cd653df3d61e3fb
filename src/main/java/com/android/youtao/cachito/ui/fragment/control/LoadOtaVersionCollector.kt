/*
 * Hands a decoded result to a Response on the main dispatcher: a non-null body with code 0 goes to
 * success, and anything else goes to fail.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * OTA 请求结果收集。
 */
class LoadOtaVersionCollector<T>(private val response: Response<BaseResult>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value, such as the one the upstream catch emits, goes to fail with an empty
        // message.
        val body = value as BaseResult?
        if (body != null && body.code == 0) {
            withContext(Dispatchers.Main) { response.success(body) }
        } else {
            withContext(Dispatchers.Main) { response.fail(body?.message ?: "") }
        }
    }
}

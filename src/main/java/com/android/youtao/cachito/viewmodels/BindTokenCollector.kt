/*
 * Reports each parsed bind result to a Response on the main thread. A non-null result with code 0
 * goes to success, and anything else goes to fail.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class BindTokenCollector<T>(
    private val response: Response<BindToken>
) : FlowCollector<BaseResult?> {

    override suspend fun emit(t: BaseResult?) {
        if (t != null && t.code == 0) {
            // The cast requires the parsed result to be a BindToken, or it throws
            // ClassCastException.
            withContext(Dispatchers.Main) { response.success(t as BindToken) }
        } else {
            // A null result fails with an empty message.
            withContext(Dispatchers.Main) { response.fail(t?.message ?: "") }
        }
    }
}

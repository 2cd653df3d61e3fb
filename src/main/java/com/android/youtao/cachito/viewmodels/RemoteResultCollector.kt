/*
 * Dispatches each parsed result to the Response callback, switching to the main dispatcher for the
 * call.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class RemoteResultCollector(private val response: Response<Result>) : FlowCollector<Result?> {
    override suspend fun emit(value: Result?) {
        // A result code of 0 means success; anything else, or no result, is a failure
        if (value != null && value.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(value)
            }
        } else {
            withContext(Dispatchers.Main) {
                // A missing result yields fail with an empty string; code 5 with message "x"
                // yields fail("x").
                response.fail(value?.message ?: "")
            }
        }
    }
}

/*
 * Sends one parsed Result to a Response callback on the main dispatcher, and only code 0 counts as
 * success.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class ModifyStartPostCollector(val response: Response<Result>) : FlowCollector<Result?> {
    override suspend fun emit(value: Result?) {
        // A null value, from a failed post or parse, makes value?.code null, which is not 0, so it
        // goes to fail.
        if (value?.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(value)
            }
        } else {
            withContext(Dispatchers.Main) {
                // Fail receives the result's message, or an empty string when the result or its
                // message is null.
                response.fail(value?.message ?: "")
            }
        }
    }

}

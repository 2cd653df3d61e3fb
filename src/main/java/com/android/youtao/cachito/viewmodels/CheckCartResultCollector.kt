/*
 * Routes each decoded result to the response on the main thread, as success only for a non-null
 * result with code 0 and as failure otherwise.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class CheckCartResultCollector(val response: Response<Result>) : FlowCollector<Result?> {
    override suspend fun emit(value: Result?) {
        // A null from decoding or error handling, or a code such as 1, takes the failure branch.
        if (value != null && value.code == 0) {
            withContext(Dispatchers.Main) {
                notifySuccess(response, value)
            }
        } else {
            withContext(Dispatchers.Main) {
                notifyFail(response, value)
            }
        }
    }
}

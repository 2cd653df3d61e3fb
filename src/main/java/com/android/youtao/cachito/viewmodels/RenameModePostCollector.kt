/*
 * Routes each emitted value to either the success or the failure callback of a Response, switching
 * to the main dispatcher for the call.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class RenameModePostCollector<T : BaseResult>(
    private val response: Response<T>,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        val result = value

        // Only a non-null result with code 0 counts as success; null (as emitted after an error)
        // or any other code goes to failure.
        if (result != null && result.code == 0) {
            withContext(Dispatchers.Main) {
                RenameModeSuccess(response, result)()
            }
        } else {
            withContext(Dispatchers.Main) {
                RenameModeFailure(response, result)()
            }
        }
    }
}

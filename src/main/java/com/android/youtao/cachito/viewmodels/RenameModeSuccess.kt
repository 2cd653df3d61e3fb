/*
 * Passes a successful, non-null result to the Response's success callback.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal class RenameModeSuccess<T : BaseResult>(
    private val response: Response<T>,
    private val result: T,
) {
    suspend operator fun invoke() {
        response.success(result)
    }
}

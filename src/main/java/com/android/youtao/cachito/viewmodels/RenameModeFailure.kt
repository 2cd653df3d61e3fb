/*
 * Forwards a failed outcome to a Response; a null result or a null message becomes an empty
 * message.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal class RenameModeFailure<T : BaseResult>(
    private val response: Response<T>,
    private val result: T?,
) {
    suspend operator fun invoke() {
        response.fail(result?.message ?: "")
    }
}

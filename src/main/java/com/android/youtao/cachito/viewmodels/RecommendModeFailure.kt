/*
 * Reports a failed BaseResult to a response callback, passing an empty message when the result or
 * its message is null.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

class RecommendModeFailure(
    private val response: Response<*>,
    private val result: BaseResult?
) {
    suspend fun run() {
        response.fail(
            msg = result?.message?:""
        )
    }
}

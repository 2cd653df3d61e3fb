/*
 * Hands an already parsed result to the response's success callback, keeping its concrete type T.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

class RecommendModeSuccess<T : BaseResult>(
    private val response: Response<T>,
    private val result: T
) {
    suspend fun run() {
            response.success(result)
    }
}

/*
 * Binds a result to its Response so that invoking the task later delivers that result to success.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

class RemoteInfoSuccessTask<T : BaseResult>(private val response: Response<T>, private val result: T) {
    operator fun invoke() {
        response.success(result)
    }
}

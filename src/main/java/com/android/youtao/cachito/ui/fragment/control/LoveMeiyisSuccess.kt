/*
 * Holds a response callback and a result, and invoking it passes that result to the callback's
 * success.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal class LoveMeiyisSuccess(private val response: Response<BaseResult>, private val result: BaseResult) {

    operator fun invoke() {
        response.success(result)
    }
}

/*
 * Passes a result straight to the response's success handler, on the caller's thread.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal fun <T : BaseResult> notifyModifySuccess(
    response: Response<T>,
    result: T,
) {
    response.success(result)
}

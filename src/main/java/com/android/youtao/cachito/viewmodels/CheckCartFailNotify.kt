/*
 * Forwards a failed outcome to the response, using the result's message or an empty string.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

internal fun notifyFail(response: Response<Result>, checkCartResult: Result?) {
    response.fail(checkCartResult?.message ?: "")
}

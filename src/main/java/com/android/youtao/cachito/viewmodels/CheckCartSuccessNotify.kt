/*
 * Forwards a result whose code is 0 to the response's success callback.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

internal fun notifySuccess(response: Response<Result>, checkCartResult: Result) {
    response.success(checkCartResult)
}

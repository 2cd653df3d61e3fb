/*
 * Reports a failure with the server message, or an empty string when the result or message is
 * null.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal fun dispatchFailure(result: Response<Any>, data: BaseResult?) {
    result.fail(data?.message ?: "")
}

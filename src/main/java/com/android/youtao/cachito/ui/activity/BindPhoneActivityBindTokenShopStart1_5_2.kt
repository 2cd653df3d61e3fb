/*
 * Reports failure to the response, with an empty message when the result is null.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal fun Response<BaseResult>.bindTokenOnFail(data: BaseResult?) {
    fail(data?.message ?: "")
}

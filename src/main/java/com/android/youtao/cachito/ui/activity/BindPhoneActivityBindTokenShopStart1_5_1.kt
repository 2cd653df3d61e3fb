/*
 * Passes a parsed result unchanged to the response's success callback.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal fun Response<BaseResult>.bindTokenOnSuccess(data: BaseResult) {
    success(data)
}

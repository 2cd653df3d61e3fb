/*
 * Hands a decoded result, unchanged, to the callback's success handler.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal fun dispatchSuccess(result: Response<Any>, data: BaseResult) {
    result.success(data)
}

/*
 * Forwards a result to the callback's success method unchanged.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

fun affirmOrderSuccess(
    callback: Response<BaseResult?>,
    item: BaseResult?
) {
    callback.success(item)
}

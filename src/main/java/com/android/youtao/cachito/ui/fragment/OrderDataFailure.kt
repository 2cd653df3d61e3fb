/*
 * Reports failure to the callback, and a null result gives an empty message.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

suspend fun orderDataFailure(callback: Response<BaseResult>, it: BaseResult?) {
    callback.fail(it?.message ?: "")
}

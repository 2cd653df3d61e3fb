/*
 * Reports a failed result to a Response, passing the result's message, or an empty string when it
 * has none.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal suspend fun <T : Response<BaseResult>>T.notifyResponseFail(res:BaseResult?){
    fail(res?.message?:"")
}

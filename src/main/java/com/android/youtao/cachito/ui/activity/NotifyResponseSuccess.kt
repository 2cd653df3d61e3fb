/*
 * Passes a parsed BaseResult to the Response's success callback unchanged.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal suspend fun <T : Response<BaseResult>>T.notifyResponseSuccess(res:BaseResult){
    success(res)
}

/*
 * Runs the favorite request by decoding LoveMeiyisFlow's output with the BaseResult type and
 * collecting it into the callback.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch

/**
 * 功能说明：收藏每日一句
 */
suspend fun loveMeiyisPost(url:String,bodyParams:Any?, callback: Response<BaseResult>) {
    val type = LoveMeiyisTypeToken().type
    LoveMeiyisDecodeFlow(
        LoveMeiyisFlow(url,bodyParams),
        type
    ).catch {
        // This handles only upstream errors; exceptions thrown inside the callback still reach the
        // caller.
        this.loveMeiyisErrorHandler(it)
    }.collect(LoveMeiyisCollector(callback))
}

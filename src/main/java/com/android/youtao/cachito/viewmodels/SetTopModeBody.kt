/*
 * Launches the set-top POST on the IO dispatcher; the top flag goes only to SetTopModeResponse,
 * not into the request body.
 */
package com.android.youtao.cachito.viewmodels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 置顶 请求
 */
internal fun CoroutineScope.setTopModeBody(loveBaseId: Int, top: Boolean) {
    val data = mutableMapOf("loveBaseId" to loveBaseId)
    launch(Dispatchers.IO) { postCommand("/user/setTopBaseCommands", data, SetTopModeResponse(top)) }
}

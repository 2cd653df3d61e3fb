/*
 * Passes a result whose code is 0 to the callback's success method; the collector calls it on the
 * main dispatcher.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

/** 成功分支的操作对象，负责在主线程通知业务回调 */
class ExitRemoteSuccessAction(
    private val callback: Response<Result>,
    private val result: Result
) {
    fun run() {
        callback.success(result)
    }
}

/*
 * Reports a failed or unparseable result to the callback; when there is no result, an empty
 * message is passed.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

/** 失败分支的操作对象，负责在主线程通知业务回调 */
class ExitRemoteFailAction(
    private val callback: Response<Result>,
    private val result: Result?
) {
    fun run() {
        callback.fail(result?.message ?: "")
    }
}

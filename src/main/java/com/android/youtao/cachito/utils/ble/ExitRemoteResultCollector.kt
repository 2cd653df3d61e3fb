/*
 * Final stage of the exit pipeline: it decides success from the code and hands the result to the
 * callback on the main dispatcher.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** 结果收集器，根据 code 分发到成功/失败分支，且在主线程执行回调 */
class ExitRemoteResultCollector(
    private val callback: Response<Result>
) : FlowCollector<Result?> {
    override suspend fun emit(value: Result?) {
        // For example, a Result with code 0 goes to success, while code 401 or a null from parsing
        // or error handling goes to fail.
        if (value != null && value.code == 0) {
            // 解析结果不为空且 code=0，在主线程通知成功回调
            withContext(Dispatchers.Main) {
                ExitRemoteSuccessAction(callback, value).run()
            }
        } else {
            // 结果为 null 或 code != 0，在主线程通知失败回调
            withContext(Dispatchers.Main) {
                ExitRemoteFailAction(callback, value).run()
            }
        }
    }
}

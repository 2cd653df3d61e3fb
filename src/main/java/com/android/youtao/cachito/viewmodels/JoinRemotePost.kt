package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch

// Posts the parameters, parses the reply and hands a code 0 reply to success; anything else goes
// to fail with the server's message, or "" when no reply came back.
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> joinRemote(url: String, any: Any, callback: Response<T>) {
    launchRemoteFlow(url, any)
        .mapToBaseResult(LaunchRemoteType().type)
        .catch {
            it.printStackTrace()
            // A request or status failure is printed, then delivered to fail.
            emit(null)
        }
        .collect {
            if (it == null || it.code != 0) callback.fail(it?.message ?: "") else callback.success(it as T)
        }
}

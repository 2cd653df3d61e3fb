package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch

// Posts the parameters, parses the reply and hands it (or null on failure) to the callback.
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> joinRemote(url: String, any: Any, callback: Response<T>) {
    launchRemoteFlow(url, any)
        .mapToBaseResult(LaunchRemoteType().type)
        .catch {
            it.printStackTrace()
            // A request or status failure is printed, then delivered to success as null.
            emit(null)
        }
        .collect {
            // The unchecked cast lets null through, so success must accept null.
            callback.success(it as T)
        }
}

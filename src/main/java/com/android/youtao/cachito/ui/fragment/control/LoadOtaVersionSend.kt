package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/** Sends [body] to [path] and hands the decoded result to [response]. */
suspend fun loadOtaVersionSend(path: String, body: Any?, response: Response) {
    val type = LoadOtaVersionBaseResultType().type
    val fetchFlow = flow<String> { loadOtaVersionFetch(path, body) }
    // Exceptions thrown while fetching or decoding go to loadOtaVersionOnError instead of escaping
    // this call; catch does not cover exceptions thrown by the collector itself.
    LoadOtaVersionDecodeFlow(fetchFlow, type)
        .catch { loadOtaVersionOnError(it) }
        .collect(LoadOtaVersionCollector<BaseResult?>(response))
}

/*
 * Posts a body to the given path and reports the parsed Result on the main thread. Only code 0
 * counts as success; anything else goes to fail.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

internal suspend fun startPostLoveMeiyis(
    path: String,
    body: Any,
    callback: Response<Result>,
) {
    val type = LoveMeiyisResultType().type
    parseModifyResult<Result>(modifyRequestFlow(path, body), type)
        .catch { e -> handleModifyError(e) }
        .collect { result ->
            if (result != null && result.code == 0) {
                withContext(Dispatchers.Main) { callback.success(result) }
            } else {
                // A null result, from a failed request or undecodable reply, yields an empty
                // failure message.
                withContext(Dispatchers.Main) { callback.fail(result?.message.orEmpty()) }
            }
        }
}

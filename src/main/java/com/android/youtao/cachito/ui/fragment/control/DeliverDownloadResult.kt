/*
 * Hands a finished download result to an optional callback on the main thread; when response is
 * non-null, baseResult must be non-null or the !! throws NullPointerException.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.DownloadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun deliverDownloadResult(
    response: DownloadResponse<BaseResult>?,
    baseResult: BaseResult?
) {
    response?.also {
        withContext(Dispatchers.Main) {
            it.success(
                baseResult!!
            )
        }
    }
}

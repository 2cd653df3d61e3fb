/*
 * Reports a download error to an optional callback on the main thread, using the exception message
 * or a fixed fallback text; a null response does nothing.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.DownloadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun deliverDownloadFailure(
    response: DownloadResponse<BaseResult>?,
    error: Exception
) {
    response?.also {
        withContext(Dispatchers.Main) {
            it.fail(error.message ?: "Download failed")
        }
    }
}

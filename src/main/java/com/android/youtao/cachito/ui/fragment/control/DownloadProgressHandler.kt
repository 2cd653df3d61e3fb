/*
 * Adapts a (progress, total) callback to the optional download response and forwards each update
 * to onProgress on the main thread.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.DownloadResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DownloadProgressHandler(
    private val response: DownloadResponse<BaseResult>?
) : (Long, Long) -> Unit {
    /**
     * Each call launches its own main-dispatcher coroutine and returns at once; a null response
     * drops every update.
     */
    override fun invoke(progress: Long, total: Long) {
        response?.also {
            CoroutineScope(Dispatchers.Main).launch {
                it.onProgress(
                    progress,
                    total
                )
            }
        }
    }
}

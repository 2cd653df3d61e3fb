package com.android.youtao.cachito.net

/**
 * Callback of a file download: progress while the body arrives, then success with a
 * Result whose data is the saved path, or fail with the error message.
 */
abstract class DownloadResponse<in T> : Response<T>() {
    open fun onProgress(bytesRead: Long, contentLength: Long) {
    }
}

package com.android.youtao.cachito.utils

import android.content.Context
import android.os.Environment
import com.android.youtao.cachito.net.CsGO
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Downloads a file into the app's external Download folder (getExternalFilesDir(null)/Download),
 * reporting whole percents. Listener calls come from a background thread.
 */
object DownloadExample {
    interface DownloadProgressListener {
        fun onProgressUpdate(progress: Int)

        fun onDownloadComplete()

        fun onDownloadFailed()
    }

    @JvmStatic
    fun startDownload(context: Context, url: String?, fileName: String, listener: DownloadProgressListener) {
        if (url.isNullOrEmpty()) {
            listener.onDownloadFailed()
            return
        }
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var lastPercent = -1
                CsGO.downloadFile(url, File(dir, fileName)) { bytesRead, contentLength ->
                    if (contentLength > 0) {
                        val percent = (bytesRead * 100 / contentLength).toInt()
                        if (percent != lastPercent) {
                            lastPercent = percent
                            listener.onProgressUpdate(percent)
                        }
                    }
                }
                if (lastPercent != 100) {
                    listener.onProgressUpdate(100)
                }
                listener.onDownloadComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                listener.onDownloadFailed()
            }
        }
    }
}

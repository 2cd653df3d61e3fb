/*
 * Runs the firmware download on the caller's coroutine and turns the saved path into a Result by
 * parsing a hand-built JSON string. The result or error is handed to the response callbacks after
 * switching to the main dispatcher, so those callbacks can touch views.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.DownloadResponse
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the OTA firmware into [directory], wraps the saved path in a JSON
 * result parsed via Gson, then reports success or failure to [response] on the
 * main dispatcher.
 */
internal class StartOtaUpgradeDownload(
    private val directory: File,
    private val fileName: String,
    private val url: String,
    private val response: DownloadResponse<BaseResult>,
) {
    suspend fun run() {
        try {
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val saveFile = File(directory, fileName)
            val filePath = CsGO.downloadFile(url, saveFile, DownloadProgressHandler(response))
            // The success payload always carries code 0 and places the downloaded file path in
            // data, which success handlers read back.
            val jsonResponse = "{\"code\":0,\"data\":\"$filePath\",\"message\":\"success\"}"
            val result: BaseResult = GsonFactory.getSingletonGson().fromJson(
                jsonResponse, object : TypeToken<Result?>() {}.type
            )
            withContext(Dispatchers.Main) {
                response.success(result)
            }
        } catch (e: Exception) {
            // Any exception from mkdirs, the download or parsing ends here. A null message reaches
            // fail as the text "null".
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                response.fail(e.message.toString())
            }
        }
    }
}

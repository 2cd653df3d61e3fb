package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that GETs the main host path (query included) and reports the reply to the
 * callback on the main thread; success means a parsed reply with code 0.
 */
class DeleteAccountGetRequest(
    private val url: String,
    private val callback: Response<BaseResult>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            val response = CsGO.client.get(CsGO.baseUrl + url)
            if (!response.status.isSuccess()) {
                throw Exception("failed with status: ${response.status}")
            }
            GsonFactory.getSingletonGson().fromJson(response.body<String>(), BaseResult::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        withContext(Dispatchers.Main) {
            if (result != null && result.code == 0) {
                callback.success(result)
            } else {
                callback.fail(result?.message ?: "")
            }
        }
    }
}

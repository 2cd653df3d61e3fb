/*
 * Fetches a coupon path with the stored token and account, decodes the body into a BaseResult, and
 * reports the outcome on the main thread. Request errors, non-2xx statuses and bad JSON all become
 * null, which reaches fail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun gainCouponRequest(path: String, response: Response<BaseResult>) {
    // The anonymous subclass keeps BaseResult's type for Gson at runtime.
    val type = object : TypeToken<BaseResult>() {}.type
    flow<String> { gainCouponAwaitRequest(path, userToken, userAccount) }
        .map<String, BaseResult?> {
            // Malformed JSON is passed on as null
            try {
                GsonFactory.getSingletonGson().fromJson(it, type)
            } catch (e: Exception) {
                null
            }
        }
        .catch { it.printStackTrace()
            emit(null)
        }.collect {
            // Only code 0 succeeds; for example, a null result or code 1 calls fail with the
            // message, or an empty one.
            if (it?.code == 0) {
                withContext(Dispatchers.Main) { response.success(it) }
            } else {
                withContext(Dispatchers.Main) { response.fail(it?.message ?: "") }
            }
        }
}

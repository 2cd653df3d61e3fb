/*
 * Sends a POST through bindTokenRequest, parses the reply into BaseResult and passes the outcome
 * to a Response on the main thread. Only a parsed result with code 0 reaches success; everything
 * else reaches fail.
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

suspend fun bindShopStart(url: String, data: Any, resp: Response<BaseResult>) {
    val type = object : TypeToken<BaseResult>() {}.type
    // account values are read once, before the request flow is built
    val token = userToken
    val account = userAccount
    return flow<String> {
        bindTokenRequest(url, token, account, data)
    }.map { json ->
        try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(json, type)
        } catch (e: Exception) {
            null
        }
    }.catch {
        it.printStackTrace()
        // Network errors and non-success statuses become a null item, so collect still runs and
        // the caller is told of failure.
        emit(null)
    }.collect { data ->
        if (data != null && data.code == 0) {
            withContext(Dispatchers.Main) {
                resp.success(data)
            }
        } else {
            withContext(Dispatchers.Main) {
                // A null result from bad JSON or a caught error gives an empty message.
                resp.fail(data?.message ?: "")
            }
        }
    }
}

/*
 * Sends one form POST through a single-value flow, parses the reply as BaseResult and reports it
 * to the callback. A parse error or a request error both turn into null, which goes to fail with
 * an empty message.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Posts params (orderNo, shippingAddressId) to the shop host with the session cookies. Only a
 * parsed result with code 0 reaches success; both callbacks run on the main thread.
 */
suspend fun modifyAddressRequest(path: String, params: Any?, callback: Response<BaseResult>) {
    // The TypeToken gives Gson a runtime Type for the generic fromJson(String, Type) call below.
    val type = object : TypeToken<BaseResult>() {}.type
    // Token and account are read once before the flow is built, so the request uses the session as
    // it stood at call time.
    val token = getUserToken()
    val account = getUserAccount()
    flow { emit(CsGO.postFormBody(path, token, account, params)) }
        .map {
            // A reply that is not valid JSON becomes null here instead of an exception.
            try {
                GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
            } catch (e: Exception) {
                null
            }
        }
        .catch {
            it.printStackTrace()
            // After an upstream error, this emitted null still reaches collect once, so the
            // callback is told either way.
            emit(null)
        }
        .collect {
            withContext(Dispatchers.Main) {
                // Example: {"code":1,"message":"x"} leads to fail("x"), while a null result leads
                // to fail("").
                if (it != null && it.code == 0) callback.success(it) else callback.fail(it?.message ?: "")
            }
        }
}

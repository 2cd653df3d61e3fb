/*
 * Fetches order data for a path using the stored user token and account. It parses the raw reply
 * with Gson into a BaseResult and hands it to OrderDataCollector, which calls the success or
 * failure handler on the main thread.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun fetchOrderData(path: String, response: Response<BaseResult>) {
    // The TypeToken supplies the target type for Gson's fromJson.
    val type = object : TypeToken<BaseResult>() {}.type
    val userToken = getUserToken()
    val userAccount = getUserAccount()
    // The flow emits a single value, so the collector runs once. Because catch sits after map, a
    // parse error is also turned into null.
    flow { emit(CsGO.orderDataSource(path, userToken, userAccount)) }
        .map { Gson().fromJson<BaseResult?>(it, type) }
        // a failed request reaches the collector as a null result
        .catch { emit(null) }
        .collect(OrderDataCollector(response))
}

package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun shopStartGET(url: String, callback: Response<Any>) {
    val type = LoadAdsTypeToken().getType()
    flow<String> { requestShopDetail(url, getUserToken(), getUserAccount()) }.let {
        // Upstream exceptions go to catchShopError; exceptions thrown inside the collector are not
        // caught there.
        TypedFlow(it, type)
            .catchShopError()
            .collect(LoadAdsCollector(callback))
    }
}

package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response

suspend fun cancelAfterSaleRequest(
    url: String,
    requestParams: Any,
    callBack: Response<BaseResult>,
) {
    // The token's type tells Gson what to build; a body that does not fit it becomes a null
    // result.
    val jsonTypeToken = CancelAfterSaleTypeToken()
    shopPostFlow(url, getUserToken(), getUserAccount(), requestParams)
        .parseBaseResults(jsonTypeToken.type).catchShopError()
        .collect(ShopResponseCollector<BaseResult?>(callBack))
}

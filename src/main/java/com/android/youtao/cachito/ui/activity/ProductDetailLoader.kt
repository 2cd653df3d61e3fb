/*
 * Fetches a product's detail for the user with the stored token and account, then parses it as
 * ShopDetail. Failures are reported through ret by ProductDetailResponseCollector.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.ShopDetail
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun loadProductDetail(user: String, ret: Response<Any>) {
    val type = object : TypeToken<ShopDetail>() {}.type
    val userToken = getUserToken()
    val userAccount = getUserAccount()
    ProductDetailFlow<Any?>(
        flow { requestShopDetail(user, userToken, userAccount) },
        type
    ).catch { exception: Throwable ->
        exception.printStackTrace()
        // Any upstream exception becomes a null item, which the response collector reports as a
        // failure with an empty message.
        emit(null)
    }
        .collect(ProductDetailResponseCollector(ret))
}

/*
 * Requests a shop path with the current user's token and account, reads the reply as a BaseResult
 * through TypedFlow, and reports the outcome to the callback on the main dispatcher.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * 用来获取优惠券
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
suspend fun gainCoupon(path:String,callback: Response<BaseResult>){
     val type = object : TypeToken<BaseResult>() {}.type
     val userToken = getUserToken()
     val userAccount = getUserAccount()
     return TypedFlow(flow<String> { requestShopDetail(path, userToken, userAccount) }, type)
        .catch {exception->
            exception.printStackTrace()
            // Any exception from the request or from TypedFlow becomes a null item, so it is
            // reported through fail instead of reaching the caller.
            emit(null)
        }
        .collect {
            // Only code 0 counts as success; null or any other code calls fail, with an empty
            // message when none is present.
            if (it == null || it.code != 0) {
                withContext(Dispatchers.Main) {
                    callback.fail(it?.message?:"")
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback.success(it)
                }
            }
        }
}

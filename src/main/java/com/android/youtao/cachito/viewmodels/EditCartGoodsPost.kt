/*
 * Posts a cart edit through shopStartPostFlow with the stored user token and account, parses the
 * reply with the shared Gson, and reports the outcome to the Response callback on the main thread.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

suspend fun editCartGoodsPost(
    path: String, param: Any,response:Response<Result>
) {
    val responseType = EditCartResultTypeToken().type
    shopStartPostFlow(
        path, userToken, userAccount, param
    ).map {
        // Unparseable bodies are reported as a failed response
        try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(it as String, responseType)
        }catch (ex:Exception){
            // A body that does not parse becomes null, which the collector reports through fail.
            null
        }
    }.catch {
        it.printStackTrace()
        // Emitting null after logging lets the collector still call fail instead of the exception
        // ending the coroutine.
        emit(null)
    }.collect {
        // Only code 0 counts as success; a null item or any other code goes to fail.
        if(it!=null && it.code==0) {
            withContext(Dispatchers.Main){
                response.success(it as Result)
            }

        }else {
            withContext(Dispatchers.Main){
                // A null result has no message, so fail receives an empty string here.
                val errorMessage = it?.message ?: ""
                response.fail(errorMessage)
            }
        }
    }
}

/*
 * Runs a login check off the main thread and reports the outcome through CheckLoginCallback, which
 * is built from the given LiveData. An IO coroutine reads the stored token and account, requests
 * the checkLogin endpoint with the device UUID, and collects the parsed results.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.utils.DeviceUuidUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.checkLogin(data: MutableLiveData<Pair<Boolean?, String?>?>) {
    val paramsMap = mutableMapOf<String, String>("phoneIdentify" to DeviceUuidUtils.getOrCreateUuid())
    val callback = CheckLoginCallback(data)
    launch(Dispatchers.IO) {
        val type = CheckLoginTypeToken().type
        val userToken = getUserToken()
        val userAccount = getUserAccount()
        CheckLoginFlow<Any>(
            flow { CheckLoginFetch("/cachito/api/user/checkLogin", userToken, userAccount, paramsMap).fetch(this) },
            type
        ).catch { CheckLoginError<Any>().handle(this, it) }.collect {
            // Only code 0 counts as success. A null item or any other code goes to fail, with an
            // empty message when none is present.
            if (it != null && it.code == 0) {
                // Both callbacks are switched to the Main dispatcher, while the collection itself
                // stays on IO.
                withContext(Dispatchers.Main) {
                    callback.success(it as Result)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback.fail(it?.message ?: "")
                }
            }
        }
    }
}

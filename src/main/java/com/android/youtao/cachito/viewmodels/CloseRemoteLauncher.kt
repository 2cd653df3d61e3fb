/*
 * Sends a close-remote request with the current account and the given code on the IO dispatcher,
 * then parses the reply as a Result with Gson. The outcome goes to a CloseRemoteCallback on the
 * main thread: success when the reply parses and its code is 0, fail otherwise.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.userAccount
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal suspend fun CoroutineScope.closeRemoteLauncher(
    code: String,
    data: MutableLiveData<String>
) {
    val map = mutableMapOf<String, Any>("account" to userAccount, "code" to code)
    val callback = CloseRemoteCallback(data)
    // launch returns at once, so closeRemoteLauncher finishes before the request does, and the
    // outcome arrives only through the callback.
    launch(Dispatchers.IO) {
        val type = object : TypeToken<Result>() {}.type
        flow<String> {
            randomHeartModeRequest("/appRemote/closeRemote", map)
        }.map<String, Result?> {
            Gson().fromJson(it, type)
        }.catch {
            // A failed request is passed on as a null result
            it.printStackTrace()
            emit(null)
        }.collect {
            // A null result from catch and a non-zero code both take the fail branch, which gets
            // an empty message when there is no result.
            if (it != null && it.code == 0) {
                withContext(Dispatchers.Main) {
                    callback.success(it)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback.fail(it?.message ?: "")
                }
            }
        }
    }
}

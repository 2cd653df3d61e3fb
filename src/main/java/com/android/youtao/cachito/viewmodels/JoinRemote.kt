package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.userAccount
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun CoroutineScope.joinRemote(code: String, data: MutableLiveData<Pair<Boolean, String>>) {
    val m = mutableMapOf("account" to userAccount, "code" to code)
    val response = JoinRemoteResponse(data)
    launch(Dispatchers.IO) {
        RemoteFlow(flow { postRemote("/appRemote/joinRemote", m) }, object : TypeToken<Result>() {}.type)
            .catch {
                it.printStackTrace()
                // A thrown request or parse error becomes null, so the collector reports it as a
                // failure instead of the exception ending the coroutine.
                emit(null)
            }.collect {
                // Only a non-null result with code 0 counts as success; a null result fails with
                // an empty message.
                if (it == null || it.code != 0) {
                    withContext(Dispatchers.Main) {
                        response.fail(it?.message ?: "")
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        response.success(it)
                    }
                }
            }
    }
}

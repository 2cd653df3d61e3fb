/*
 * Network callback that posts the remote-use value to the given LiveData, posting an empty string
 * both on failure and when the response carries no data.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

class CloseRemoteCallback(private val closeRemote: MutableLiveData<String>) : Response<Result>() {
    override fun fail(msg: String) {
        closeRemote.postValue("")
    }

    override fun success(t: Result) {
        val remoteUse = t.data ?: ""
        closeRemote.postValue(remoteUse)
    }
}

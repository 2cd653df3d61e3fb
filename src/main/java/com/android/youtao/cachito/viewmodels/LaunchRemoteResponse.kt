package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

internal class LaunchRemoteResponse(private val data: MutableLiveData<String>) : Response<Result>() {
    /**
     * Failure posts an empty string, the same value as a success with null data.
     */
    override fun fail(msg: String) {
        data.postValue("")
    }

    override fun success(t: Result) {
        data.postValue(t.data ?: "")
    }
}

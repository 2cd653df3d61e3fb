/*
 * Turns a request outcome into a string on the LiveData: the reply's data on success, or an empty
 * string on failure or missing data.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

internal class LaunchRemoteCallback(private val data: MutableLiveData<String>) : Response<Result>() {
    override fun fail(msg: String) {
        data.postValue("")
    }

    override fun success(t: Result) {
        data.postValue(t.data ?: "")
    }
}

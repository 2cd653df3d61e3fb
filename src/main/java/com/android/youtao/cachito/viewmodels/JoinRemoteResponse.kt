/*
 * Turns a join outcome into a (success, message) pair on LiveData; postValue lets both callbacks
 * run off the main thread.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

class JoinRemoteResponse(private val liveData: MutableLiveData<Pair<Boolean, String>>) : Response<Result>() {
    override fun fail(msg: String) {
        // An empty failure message falls back to the localized join-failed string.
        liveData.postValue(Pair(false, msg.ifEmpty {
            App.getAppContext().getString(R.string.remote_join_failed)
        }))
    }

    override fun success(t: Result) {
        liveData.postValue(Pair(true, App.getAppContext().getString(R.string.remote_join_success)))
    }
}

/*
 * Maps a share request's outcome into a LiveData pair of success flag and user message, and on
 * success also asks the view model to refresh collection data.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

/**
 * 分享 请求 response
 */
class ToShareResponse(private val model: DiscoveryModeViewModel, private val data: MutableLiveData<Pair<Boolean, String>>) : Response<Result>() {

    override fun fail(msg: String) {
        // An empty server message falls back to the share-failed string.
        data.postValue(false to msg.ifEmpty { App.Companion.appContext.getString(R.string.discovery_share_failed) })
    }

    override fun success(t: Result) {
        model.refreshCollectionModeData.postValue(true)
        data.postValue(true to App.Companion.appContext.getString(R.string.discovery_share_success))
    }
}

/*
 * Turns Response callbacks into LiveData updates: success publishes the result's data item, and
 * failure publishes null.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.AppRemote
import com.android.youtao.cachito.data.AppRemoteItem
import com.android.youtao.cachito.net.Response

class RemoteInfoResponse(private val liveData: MutableLiveData<AppRemoteItem>) : Response<AppRemote>() {
    /**
     * The message is discarded, and postValue lets either callback run off the main thread.
     */
    override fun fail(msg: String) {
        liveData.postValue(null)
    }

    override fun success(result: AppRemote) {
        liveData.postValue(result.data)
    }
}

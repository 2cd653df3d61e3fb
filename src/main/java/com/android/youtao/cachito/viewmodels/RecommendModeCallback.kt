/*
 * Turns a Discover response into a (succeeded, list) pair on live data, dropping the failure
 * message; postValue lets either callback run off the main thread.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.Discover
import com.android.youtao.cachito.data.DiscoverListData
import com.android.youtao.cachito.net.Response

class RecommendModeCallback(private val liveData: MutableLiveData<Pair<Boolean, DiscoverListData?>>) :
    Response<Discover>() {
    override fun fail(msg: String) {
        liveData.postValue(Pair(false, null))
    }

    override fun success(t: Discover) {
        liveData.postValue(Pair(true, t.data))
    }
}

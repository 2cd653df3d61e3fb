/*
 * Starts a remote-info request for the stored code and the current user account on the IO
 * dispatcher, passing a RemoteInfoResponse built on the given LiveData as the callback.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.AppRemoteItem
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.net.CsGO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GetRemoteInfoBlock(private val code: String, private val liveData: MutableLiveData<AppRemoteItem>) {

    /**
     * Assign this before load; reading an unset lateinit property throws.
     */
    lateinit var scope: CoroutineScope

    fun load() {
        val param = mutableMapOf("account" to getUserAccount(), "code" to code)
        val callback = RemoteInfoResponse(liveData)

        scope.launch(Dispatchers.IO, block = CsGO.startPost("/appRemote/getRemoteInfo", param, callback))
    }
}

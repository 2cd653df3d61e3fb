/*
 * Starts a join request on an IO coroutine in the receiver scope and returns at once; the user's
 * account and the given code are posted, and JoinRemoteCallback receives the outcome for the
 * LiveData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.ext.getUserAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.joinRemote(code: String, data: MutableLiveData<Pair<Boolean, String>>) {
    val para = mutableMapOf("account" to getUserAccount(), "code" to code)
    val callback = JoinRemoteCallback(data)

    launch(Dispatchers.IO) {
        joinRemote("/appRemote/joinRemote", para, callback)
    }
}

/*
 * Turns the check-login outcome into a LiveData pair: true with an empty message on success, or
 * false with a failure message.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import dev.utils.app.ResourceUtils

internal class CheckLoginCallback(
    private val liveData: MutableLiveData<Pair<Boolean?, String?>?>
) : Response<Result>() {

    override fun fail(msg: String) {
        // postValue may be called from any thread. An empty message is replaced by the
        // forced-logout string resource.
        liveData.postValue(
            Pair(false, msg.ifEmpty { ResourceUtils.getString(R.string.vm_account_abnormal_force_logout) })
        )
    }

    override fun success(t: Result) {
        liveData.postValue(Pair(true, ""))
    }

}

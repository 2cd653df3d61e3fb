/*
 * Reports the outcome of a cart deletion as a pair of a success flag and a message, posted to the
 * given LiveData. A failure with an empty message falls back to a localized default text.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

class DeleteCartCallback(
    private val liveData: MutableLiveData<Pair<Boolean, String>>
) :
    Response<Result>() {
    override fun fail(msg: String) {
        // postValue lets the callback run on any thread, since LiveData hands the value to
        // observers on the main thread.
        liveData.postValue(
            Pair(
                false, if (msg.isEmpty()) App.appContext.getString(
                    R.string.shopping_delete_failed
                ) else msg
            )
        )
    }

    override fun success(t: Result) {
        liveData.postValue(Pair(true, App.appContext.getString(R.string.shopping_delete_success)))
    }
}

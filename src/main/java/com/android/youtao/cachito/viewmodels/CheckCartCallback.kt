/*
 * Maps a cart check outcome onto statusLiveData as a success flag paired with user-facing text.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

internal class CheckCartCallback(val statusLiveData: MutableLiveData<Pair<Boolean, String>>) : Response<Result>() {
    override fun fail(msg: String) {
        statusLiveData.postValue(
            Pair(
                first = false,
                second = msg.ifEmpty { App.appContext.getString(R.string.common_operation_failed) }
            )
        )
    }

    override fun success(t: Result) {
        statusLiveData.postValue(
            Pair(
                first = true,
                second = App.appContext.getString(R.string.shopping_operation_success)
            )
        )
    }
}

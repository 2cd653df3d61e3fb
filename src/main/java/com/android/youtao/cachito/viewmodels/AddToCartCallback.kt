/*
 * Turns an add-to-cart outcome into a LiveData pair of success flag and message, using string
 * resources unless a failure brings its own non-empty text.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import kotlin.Pair

internal class AddToCartCallback(private val liveData: MutableLiveData<Pair<Boolean, String>>) :
    Response<Result>() {
    override fun fail(msg: String) {
        // postValue lets this run off the main thread.
        liveData.postValue(Pair(false, msg.ifEmpty { App.appContext.getString(R.string.shopping_add_cart_failed) }))
    }

    override fun success(t: Result) {
        liveData.postValue(Pair(true, App.appContext.getString(R.string.shopping_add_cart_success)))
    }
}

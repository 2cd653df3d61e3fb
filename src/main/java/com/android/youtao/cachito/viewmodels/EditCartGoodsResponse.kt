/*
 * Turns an edit outcome into a (success, message) pair posted to LiveData, which can be called
 * from any thread.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

class EditCartGoodsResponse(private val data: MutableLiveData<Pair<Boolean,String>>) : Response<Result>() {

    override fun fail(msg: String) {
        var fail = msg
        // An empty message from the request falls back to the generic edit-failed string.
        if(fail.isEmpty()) {
            fail = App.appContext.getString(R.string.shopping_edit_failed)
        }

        data.postValue(Pair(false,fail))
    }

    override fun success(t: Result) {
        data.postValue(Pair(true,App.appContext.getString(R.string.shopping_edit_success)))
    }

}

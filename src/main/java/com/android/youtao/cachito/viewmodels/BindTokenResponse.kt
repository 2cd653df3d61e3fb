/*
 * Turns a parsed token-login reply into a Boolean on the given LiveData. A reply with data hands
 * its token and bindMobile value to the store helpers and posts true; a missing data object or a
 * failure posts false.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.ext.setIsBindMobile
import com.android.youtao.cachito.ext.setUserToken
import com.android.youtao.cachito.net.Response

/**
 * Left open: MainViewModel.post receives an anonymous subclass of it.
 */
open class BindTokenResponse(private val liveData: MutableLiveData<Boolean>) : Response<BindToken>() {
    override fun success(result: BindToken) {
        val userToken = result.data
        if (userToken != null) {
            setUserToken(userToken.token)
            setIsBindMobile(userToken.bindMobile)
            liveData.postValue(true)
        } else {
            liveData.postValue(false)
        }
    }

    override fun fail(message: String) {
        liveData.postValue(false)
    }
}

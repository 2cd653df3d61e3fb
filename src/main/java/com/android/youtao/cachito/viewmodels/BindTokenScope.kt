/*
 * Starts a bind request for the current account on the IO dispatcher of the given scope. The
 * outcome is reported through a BindTokenResponse that wraps the LiveData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.ext.userAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BindTokenScope(
    private val data: MutableLiveData<Boolean>
) {
    fun start(coroutineScope: CoroutineScope) {
        val cachitoCode = userAccount
        val params = mutableMapOf<String, Any>()
        params["cachitoCode"] = cachitoCode

        val response = BindTokenResponse(data)

        // start returns at once, and the request runs in the launched coroutine, which is
        // cancelled along with the scope.
        coroutineScope.launch(Dispatchers.IO) {
            BindTokenRequest("/common/bind", params, response).execute()
        }
    }
}

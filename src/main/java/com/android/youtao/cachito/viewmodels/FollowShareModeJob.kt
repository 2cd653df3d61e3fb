/*
 * Sends a follow request for one share: run puts the account and share id into a parameter map,
 * then posts it to the follow endpoint in the given scope, with a FollowShareResponse bound to the
 * view model and live data.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.ext.getUserAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FollowShareModeJob(
    private val shareId: Long,
    private val viewModel: DiscoveryModeViewModel,
    private val liveData: MutableLiveData<Pair<Boolean, String>>
) {
    fun run(scope: CoroutineScope) {
        val params = mutableMapOf<String, Any?>()
        params["account"] = getUserAccount()
        params["shareId"] = shareId
        val callback = DiscoveryModeViewModel.FollowShareResponse(viewModel,liveData)
        // The map and callback are built on the caller's thread, and only the post runs on IO.
        scope.launch(Dispatchers.IO) {
            shareStartPOST("/share/followShareMode", params, callback)
        }
    }
}

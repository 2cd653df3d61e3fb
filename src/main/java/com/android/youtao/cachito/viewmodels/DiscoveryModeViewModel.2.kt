/*
 * Deletes or favorites a shared discovery mode and exposes LiveData flags that tell screens to
 * reload. Each public call builds a shareId/account map and passes it, with a Response object, to
 * shopStartPOST. That method sends the request on IO, parses the reply into Result, and calls
 * success or fail on Main. The Response classes set this model's refresh flags and post a
 * (Boolean, message) pair to the caller's LiveData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DiscoveryModeViewModel : ViewModel() {
    /**
     * Each read of this property and the three below calls sendAction() before returning the
     * LiveData. So even observing or posting through the getter triggers that call.
     */
    val refreshDiscoveryModeData = MutableLiveData(false)
        get() {
            sendAction()
            return field
        }
    val refreshCollectionModeData = MutableLiveData(false)
        get() {
            sendAction()
            return field
        }
    var collectionModeName = MutableLiveData("")
        get() {
            sendAction()
            return field
        }
    val collectionModeSearch = MutableLiveData("")
        get() {
            sendAction()
            return field
        }

    /**
     * 删除炫技
     */
    fun deleteShare(shareId: Long, data: MutableLiveData<Pair<Boolean, String>>) {
        action {
            val map = mutableMapOf(
                "shareId" to shareId,
                "account" to userAccount
            )
            shopStartPOST("/share/deleteShareMode", map, DeleteShareResponse(this@DiscoveryModeViewModel, data))
        }
    }

    /**
     * 收藏发现模式
     */
    fun followShareMode(shareId: Long, data: MutableLiveData<Pair<Boolean, String>>) {
        action {
            val map = mutableMapOf(
                "shareId" to shareId,
                "account" to userAccount
            )
            shopStartPOST("/share/followShareMode", map, FollowShareResponse(this@DiscoveryModeViewModel, data))
        }
    }

    /**
     * Posts to [path] on the IO dispatcher, parses the reply as [T] and reports
     * it to [response] on the main thread.
     */
    private inline fun <reified T : BaseResult> CoroutineScope.shopStartPOST(
        path: String,
        params: Any,
        response: Response<T>
    ) {
        launch(Dispatchers.IO) {
            // Because T is reified, the TypeToken captures the concrete Result type at each call
            // site, so Gson knows what to build.
            val type = object : TypeToken<T>() {}.type
            // Token and account are read once, before the flow starts, so this single request uses
            // those values.
            val token = userToken
            val account = userAccount
            flow { emit(CsGO.request(path, token, account, params)) }
                .map {
                    try {
                        // A body that fails to parse becomes null instead of an exception, which
                        // later leads to fail("").
                        GsonFactory.getSingletonGson().fromJson(it, type) as T
                    } catch (e: Exception) {
                        null
                    }
                }.catch {
                    // Exceptions thrown by the request itself are logged and also turned into
                    // null.
                    it.printStackTrace()
                    emit(null)
                }.collect {
                    // Only a parsed reply with code 0 counts as success. For example, code 3 with
                    // message "expired" calls fail("expired"), and a null reply calls fail("").
                    if (it != null && it.code == 0) {
                        withContext(Dispatchers.Main) {
                            response.success(it)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            response.fail(it?.message ?: "")
                        }
                    }
                }
        }
    }

    private class DeleteShareResponse(
        private val model: DiscoveryModeViewModel,
        private val data: MutableLiveData<Pair<Boolean, String>>
    ) : Response<Result>() {
        override fun success(t: Result) {
            // Sets the discovery refresh flag first, then reports success with an empty message.
            model.refreshDiscoveryModeData.postValue(true)
            data.postValue(Pair(true, ""))
        }

        override fun fail(msg: String) {
            // The server message is passed on unchanged, so it may be empty.
            data.postValue(Pair(false, msg))
        }
    }

    private class FollowShareResponse(
        private val model: DiscoveryModeViewModel,
        private val data: MutableLiveData<Pair<Boolean, String>>
    ) : Response<Result>() {
        override fun success(t: Result) {
            // Favoriting refreshes the collection list, not the discovery list that deletion
            // refreshes.
            model.refreshCollectionModeData.postValue(true)
            data.postValue(Pair(true, App.j.appContext.getString(R.string.control_favorite_success)))
        }

        override fun fail(msg: String) {
            // An empty message is replaced by the localized favorite-failure text; a non-empty
            // server message is posted as is.
            data.postValue(
                Pair(
                    false,
                    msg.ifEmpty { App.j.appContext.getString(R.string.discovery_favorite_failed) })
            )
        }
    }
}

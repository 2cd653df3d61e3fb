/*
 * Routes each value from the banner flow to a main-thread handler. A non-null result with code 0
 * goes to bannerSuccess. Anything else, including null, goes to bannerFailure.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.HomeBanner
import com.android.youtao.cachito.net.Response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class BannerCollector<T>(private val response: Response<HomeBanner>?) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a BaseResult makes this cast throw a ClassCastException, while null
        // passes through to the failure branch.
        val baseResult = value as BaseResult?
        if (baseResult != null && baseResult.code == 0) {
            withContext(Dispatchers.Main) {
                bannerSuccess(
                    response,
                    baseResult
                )
            }
        } else {
            withContext(Dispatchers.Main) {
                bannerFailure(
                    response,
                    baseResult
                )
            }
        }
    }
}

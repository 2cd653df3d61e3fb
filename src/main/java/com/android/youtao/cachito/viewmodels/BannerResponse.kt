/*
 * Turns a banner request outcome into LiveData: success posts the banner list, or an empty one
 * when data.data is null, and failure posts an empty list, so observers get a value either way.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData

import com.android.youtao.cachito.data.BannerData
import com.android.youtao.cachito.data.HomeBanner
import com.android.youtao.cachito.net.Response

class BannerResponse(val banners: MutableLiveData<List<BannerData>>) : Response<HomeBanner>() {
    override fun success(data: HomeBanner) {
        val bannerData: List<BannerData> = data.data ?: emptyList()
        banners.postValue(bannerData)
    }

    override fun fail(errorMsg: String) {
        val empty: List<BannerData> = emptyList()
        banners.postValue(empty)
    }
}

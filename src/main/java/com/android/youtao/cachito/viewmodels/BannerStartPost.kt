/*
 * Runs one banner request as a flow: bannerBody supplies the body, BannerMapped wraps it with the
 * banner Type, and BannerCollector passes the results to response.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.HomeBanner
import com.android.youtao.cachito.net.Response

import java.lang.reflect.Type

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun startPostBanner(url: String, params: Any?, response: Response<HomeBanner>?) {
    val bannerType: Type = BannerTypeToken().type
    // catch only sees upstream failures; exceptions thrown inside BannerCollector reach the
    // caller.
    BannerMapped(flow { bannerBody(url, params) }, bannerType)
        .catch { bannerError(it) }
        .collect(
            BannerCollector(
                response
            )
        )
}

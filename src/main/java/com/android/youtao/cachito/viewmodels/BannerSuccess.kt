/*
 * Passes the result, cast to HomeBanner, to response.success; nothing happens when response is
 * null.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.HomeBanner
import com.android.youtao.cachito.net.Response

fun bannerSuccess(response: Response<HomeBanner>?, r: BaseResult) {
  response?.success(r as HomeBanner)
}

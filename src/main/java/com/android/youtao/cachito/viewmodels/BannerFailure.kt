/*
 * Reports a failure with the result's message, or empty text if it has none; a null response is
 * skipped.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.HomeBanner
import com.android.youtao.cachito.net.Response

fun bannerFailure(response: Response<HomeBanner>?, res: BaseResult?) {
  response?.fail(res?.message ?: "")
}

/*
 * Writes a random-mode reply to viewModel.randomModeData: the reply's data list on success, and an
 * empty list when that data is null or the request failed.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.RandomMode
import com.android.youtao.cachito.net.Response

class RandomHeartModeCallback(private val viewModel: FreeConfigControlViewModel) : Response<RandomMode>() {

    override fun fail(msg: String) {
        viewModel.randomModeData.postValue(emptyList())
    }

    override fun success(t: RandomMode) {
        val it = t as RandomMode
        viewModel.randomModeData.postValue(it.data ?: emptyList())
    }
}

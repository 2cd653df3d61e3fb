/*
 * Forwards both the footer's load-more and retry requests to RecommendModeFragment.loadData, which
 * fetches whatever page the fragment currently holds.
 */
package com.android.youtao.cachito.ui.fragment.discover

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.orhanobut.logger.Logger

class RecommendModeLoadListener(private val fragment: RecommendModeFragment) :
    TrailingLoadStateAdapter.OnTrailingListener {
    override fun onLoad() {
        Logger.e("onLoad")
        fragment.loadData()
    }

    override fun onFailRetry() {
        Logger.e("onFailRetry")
        fragment.loadData()
    }
}

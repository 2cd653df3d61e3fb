/*
 * Routes the collection list's trailing footer events to the fragment: load-more and
 * retry-after-failure each log their name and call the same loadData.
 */
package com.android.youtao.cachito.ui.fragment.discover

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.orhanobut.logger.Logger

class CollectionModeTrailingListener(private val fragment: CollectionModeFragment) :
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

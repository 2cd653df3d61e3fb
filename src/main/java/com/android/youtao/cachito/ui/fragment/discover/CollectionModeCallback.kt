/*
 * One callback class serves several observers of CollectionModeFragment, and the constructor's
 * type picks the behaviour. Type 0 fills the custom-mode list, type 1 reloads from page 1, and
 * type 2 opens DiyActivity with the device id. Any other type handles a discover-list page result.
 * invoke casts its argument unchecked, so each instance must be registered only where its expected
 * value type is delivered; a mismatch throws ClassCastException.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiscoverListData
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ui.activity.DiyActivity
import com.chad.library.adapter4.loadState.LoadState

class CollectionModeCallback(private val fragment: CollectionModeFragment, private val type: Int) :
    (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(t: Any) {
        when (type) {
            0 -> {
                val list = t as List<DiyItem>
                if (list.isEmpty()) {
                    fragment.customModeAdapter.setStateViewLayout(
                        fragment.mContext,
                        R.layout.view_empty
                    )
                } else {
                    fragment.customModeAdapter.submitList(list)
                }
            }

            1 -> {
                val b = t as Boolean
                // A false value is ignored and leaves the current page and list as they are.
                if (b) {
                    fragment.page = 1
                    fragment.loadData()
                }
            }

            2 -> {
                val view = t as View
                val intent = Intent(fragment.mContext, DiyActivity::class.java).apply {
                    putExtra("deviceId", fragment.viewModel.deviceId)
                }
                fragment.mContext.startActivity(intent)
            }

            else -> {
                val pair = t as Pair<Boolean, DiscoverListData?>
                if (pair.first) {
                    val listData = pair.second
                    val data = listData?.list ?: arrayListOf()
                    // Page 1 replaces the list or shows the empty state. Later pages are appended.
                    if (fragment.page == 1) { // first
                        if (data.isEmpty()) {
                            fragment.binding.collectStateLayout.showEmpty()
                        } else {
                            fragment.binding.collectStateLayout.showContent()
                            fragment.discoverModeAdapter.submitList(data)
                        }
                    } else {
                        fragment.discoverModeAdapter.addAll(data)
                    }
                    // NotLoading(false) lets the footer request more, and the page advances. For
                    // example, a successful page 1 with a next page makes the next loadData ask
                    // for page 2. A missing result or no next page marks the end with
                    // NotLoading(true).
                    if (listData?.hasNextPage == true) {
                        fragment.quickAdapterHelper.trailingLoadState = LoadState.NotLoading(false)
                        fragment.page++
                    } else {
                        fragment.quickAdapterHelper.trailingLoadState = LoadState.NotLoading(true)
                    }
                } else {
                    // The page number is left unchanged on failure, so a retry asks for the same
                    // page again.
                    fragment.quickAdapterHelper.trailingLoadState = LoadState.Error(Throwable("fail"))
                }
            }
        }
    }
}

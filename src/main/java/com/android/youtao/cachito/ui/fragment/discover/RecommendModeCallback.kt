/*
 * Handles three kinds of result for RecommendModeFragment, picked by the type given to the
 * constructor. Type 0 runs lazy init. Type 1 opens DiyActivity. Any other type treats the value as
 * a paged list result. The list branch shares the fragment's page counter, adapter and trailing
 * load helper with the code that requests pages, so those three must stay in step.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.content.Intent
import com.android.youtao.cachito.data.DiscoverInfo
import com.android.youtao.cachito.data.DiscoverListData
import com.android.youtao.cachito.ui.activity.DiyActivity
import com.chad.library.adapter4.loadState.LoadState

class RecommendModeCallback(private val fragment: RecommendModeFragment, private val type: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // Lazy init runs only when the value is true and the fragment's delegate is not
                // yet visible; a non-Boolean value throws on the cast.
                if (!fragment.supportDelegate.isVisible && value as Boolean) {
                    fragment.lazyInit()
                }
            }

            1 -> {
                val intent = Intent(fragment.mContext, DiyActivity::class.java)
                intent.putExtra("deviceId", fragment.viewModel.deviceId)
                fragment.mContext.startActivity(intent)
            }

            else -> {
                // The value must be a Pair of a success flag and the list data, otherwise this
                // unchecked cast throws ClassCastException.
                val result: Pair<Boolean, DiscoverListData?> =
                    value as Pair<Boolean, DiscoverListData?>
                if (result.first) {
                    val data = result.second
                    // Null data becomes an empty list, so a successful first page with no data
                    // shows the empty state.
                    val list: List<DiscoverInfo> = data?.list ?: mutableListOf()
                    // Page 1 replaces the whole list and later pages append. For example, 5 items
                    // on page 1 show content, and 3 items on page 2 are added after them to make
                    // 8.
                    if (fragment.page == 1) {
                        if (list.isEmpty()) {
                            fragment.binding.modeStateLayout.showEmpty()
                        } else {
                            fragment.binding.modeStateLayout.showContent()
                            fragment.adapter.submitList(list)
                        }
                    } else {
                        fragment.adapter.addAll(list)
                    }
                    // The page number goes up only after a success that reports more pages, so a
                    // failed or final load leaves page unchanged. NotLoading(true) marks the end
                    // of the list.
                    if (data?.hasNextPage == true) {
                        fragment.helper.trailingLoadState = LoadState.NotLoading(false)
                        fragment.page++
                    } else {
                        fragment.helper.trailingLoadState = LoadState.NotLoading(true)
                    }
                } else {
                    // On failure the page is not advanced, so the next trailing load asks for the
                    // same page again.
                    fragment.helper.trailingLoadState = (
                        LoadState.Error(
                            Throwable("fail")
                        )
                    )
                }

            }
        }

    }
}

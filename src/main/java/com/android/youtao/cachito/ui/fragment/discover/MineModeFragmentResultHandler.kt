/*
 * Applies results delivered to the own-mode fragment, and the mode code fixed per instance decides
 * how the untyped argument is cast. It may be a View that opens the editor, a paged shared-mode
 * result, a success flag that reloads, or the list of custom modes. Each cast throws if the caller
 * passes another type, so an instance must receive only the kind of value its mode expects. Paging
 * state lives in fragment.page and fragment.quickHelper.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiscoverListData
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.FragmentMineModeBinding
import com.android.youtao.cachito.ui.activity.DiyActivity
import com.chad.library.adapter4.loadState.LoadState

class MineModeFragmentResultHandler(
    private val fragment: MineModeFragment,
    private val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                (p1 as View).let {
                    // Only deviceId is sent, so the editor opens with no mode_info item.
                    fragment.mContext.startActivity(
                        Intent(fragment.mContext, DiyActivity::class.java)
                            .apply {
                                putExtra("deviceId", fragment.viewModel.deviceId)
                            }
                    )
                }
            }

            // paged list of shared modes
            1 -> {
                (p1 as Pair<Boolean, DiscoverListData?>).let {
                    if (it.first) {
                        val data = it.second
                        val list = data?.list ?: arrayListOf()
                        // Page 1 replaces the list or shows the empty state; later pages append
                        // their items.
                        if (fragment.page == 1) {
                            if (list.isEmpty()) {
                                (fragment.binding as FragmentMineModeBinding).shareStateLayout.showEmpty()
                            } else {
                                (fragment.binding as FragmentMineModeBinding).shareStateLayout.showContent()
                                fragment.discoverAdapter.submitList(list)
                            }
                        } else {
                            fragment.discoverAdapter.addAll(list)
                        }
                        fragment.quickHelper.also {
                            // When hasNextPage is true, more loading is allowed and page advances,
                            // for example from 1 to 2 after the first page; otherwise
                            // NotLoading(true) marks the end of paging and page stays the same.
                            if (data != null && data.hasNextPage) {
                                it.trailingLoadState = LoadState.NotLoading(false)
                                fragment.page++
                            } else {
                                it.trailingLoadState = LoadState.NotLoading(true)
                            }
                        }
                    } else {
                        // A failed request marks the trailing load as errored and leaves page
                        // unchanged, so a retry asks for the same page.
                        fragment.quickHelper.trailingLoadState = LoadState.Error(Throwable("fail"))
                    }
                }
            }

            2 -> {
                (p1 as Pair<Boolean, *>).first.let {
                    if (it) {
                        // Only a true first value triggers lazyInit; false is ignored.
                        fragment.lazyInit()
                    }
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                (p1 as List<DiyItem>).let {
                    // An empty list only sets the empty layout as the state view, without calling
                    // submitList.
                    if (it.isEmpty()) {
                        fragment.customAdapter
                            .setStateViewLayout(fragment.mContext, R.layout.view_empty)
                    } else {
                        fragment.customAdapter.submitList(it)
                    }
                }
            }
        }

    }
}

/*
 * Shows two lists of modes on one screen. The first holds the user's own custom modes and is
 * replaced whenever the activity-scoped view model's customModeData emits. The second is a paged
 * list of shared modes fetched from getRecommendModeData. That list sits behind a
 * QuickAdapterHelper whose trailing footer calls loadData when it reaches the end or when the user
 * retries, so lazyInit, the footer and loadData together drive paging through the page field. Row
 * clicks are handed to listener classes that receive this fragment. Hiding the fragment clears
 * both play selections, the create button clears the shared-list one, and each then posts the view
 * model's default event.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.DiscoverInfo
import com.android.youtao.cachito.databinding.FragmentMineModeBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.activity.DiyActivity
import com.android.youtao.cachito.ui.adapter.CustomModeListAdapter
import com.android.youtao.cachito.ui.adapter.DiscoverModeListAdapter
import com.android.youtao.cachito.viewmodels.DiscoveryModeViewModel
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.kongzue.dialogx.dialogs.CustomDialog
import com.orhanobut.logger.Logger

class MineModeFragment : BaseViewBindingFragment<FragmentMineModeBinding>() {

    // 列表类型，由参数 "type" 传入
    private var modeType = 1

    /**
     * Scoped to the host activity, so other fragments in the same activity share this instance and
     * its data.
     */
    val viewModel: DiscoveryModeViewModel by activityViewModels()
    val customAdapter: CustomModeListAdapter by lazy {
        CustomModeListAdapter()
    }
    val discoverAdapter: DiscoverModeListAdapter by lazy {
        DiscoverModeListAdapter()
    }
    /**
     * Wraps discoverAdapter with a load-state footer; both callbacks reuse loadData, which
     * requests whatever page currently holds.
     */
    val quickHelper: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(discoverAdapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    Logger.e("onLoad")
                    loadData()
                }

                override fun onFailRetry() {
                    Logger.e("onFailRetry")
                    loadData()
                }
            })
            .build()
    }

    companion object {}

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineModeBinding {
        return FragmentMineModeBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.shareStateLayout.showContent()
        binding.rvCustom.layoutManager = LinearLayoutManager(mContext)
        binding.rvCustom.adapter = customAdapter
        customAdapter.isStateViewEnable = true

        binding.rvShare.layoutManager = LinearLayoutManager(mContext)
        // The helper's combined adapter is attached rather than discoverAdapter itself, otherwise
        // the trailing footer and its load callbacks would never appear.
        binding.rvShare.adapter = quickHelper.adapter
    }

    override fun lazyInit() {
        // Resetting to 1 makes the first response replace the list through submitList instead of
        // appending to stale rows.
        page = 1
        loadData()
    }

    /**
     * Next page to request; loadData advances it only after a successful response that reports
     * another page.
     */
    var page = 1

    private val pageSize = 20

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        viewModel.customModeData.observe(this) { result ->
            binding.shareStateLayout.showContent()
            customAdapter.submitList(result)
        }
        // Tapping a custom row plays it; a long press opens the more-actions menu.
        customAdapter.setOnItemClickListener(MineModeItemClickListener(this, 1))
        customAdapter.setOnItemLongClickListener(MineModeItemClickListener(this, 1))
        customAdapter.addOnItemChildClickListener(R.id.tv_share, MineModeItemChildClickListener(this, 0))
        // 底部列表播放 / 喜欢 / 长按取消分享
        discoverAdapter.addOnDebouncedChildClick(R.id.iv_play) { adapter, view, position ->
            //暂停
            // The share list's own play handler: it toggles the row, sends or stops its commands
            // and clears the custom selection.
            MineModeItemChildClickListener<DiscoverInfo>(this, 1).onItemClick(adapter, view, position)
        }
// 底部列表 喜欢 也是有一个取消的功能
        discoverAdapter.addOnDebouncedChildClick(R.id.ll_like) { adapter, view, position ->
            adapter.getItem(position)?.let { viewModel.followShareMode(it.id.toLong()) }
        }
        discoverAdapter.setOnItemLongClickListener(MineModeItemClickListener(this, 2))
        binding.btnCreate.setOnDebouncedClick {
            //停止当前
            discoverAdapter.currentPlayIndex = -1
            discoverAdapter.notifyDataSetChanged()
            viewModel.postDefaultEvent()
            startActivity(Intent(mContext, DiyActivity::class.java).putExtra("deviceId", viewModel.deviceId))
        }
    }

    private fun loadData() {
        // The footer shows Loading until the observer fires. Page 1 replaces the list and later
        // pages are appended; the page advances only while the server reports a next one, and a
        // failure keeps the list and the page and offers a retry.
        quickHelper.trailingLoadState = LoadState.Loading
        // Each call observes a fresh LiveData; first is the success flag and second carries the
        // list and hasNextPage.
        viewModel.getRecommendModeData(modeType, page, pageSize).observe(this) { result ->
            if (!result.first) {
                quickHelper.trailingLoadState = LoadState.Error(Throwable("fail"))
                return@observe
            }
            if (page == 1) discoverAdapter.submitList(result.second?.list) else discoverAdapter.addAll(result.second?.list.orEmpty())
            if (result.second?.hasNextPage == true) {
                // NotLoading(false) lets the footer fire onLoad again. For example, page 1 with
                // hasNextPage true moves page to 2, and the next scroll to the end appends page 2.
                quickHelper.trailingLoadState = LoadState.NotLoading(false)
                page++
            } else {
                // NotLoading(true) marks the end, so the footer stops requesting further pages.
                quickHelper.trailingLoadState = LoadState.NotLoading(true)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onInvisible() {
        super.onInvisible()
        customAdapter.currentIndex = -1
        customAdapter.notifyDataSetChanged()
        discoverAdapter.currentPlayIndex = -1
        discoverAdapter.notifyDataSetChanged()
        viewModel.postDefaultEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when "type" is absent, so a bundle without that key replaces
            // the default of 1 with 0.
            modeType = it.getInt("type")
        }
    }
}

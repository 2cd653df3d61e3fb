/*
 * Shows recommended modes page by page in a RecyclerView wrapped by QuickAdapterHelper. lazyInit
 * loads page 1, and the trailing load-state footer calls loadData again through
 * RecommendModeLoadListener. Each result is observed by RecommendModeCallback with type 2. Play,
 * like and create actions are wired in initListener. Hiding the fragment clears the play index and
 * posts the default event.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.databinding.FragmentRecommendModeBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.adapter.DiscoverModeListAdapter
import com.android.youtao.cachito.viewmodels.DiscoveryModeViewModel
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState

/**
 * # 推荐模式
 */
class RecommendModeFragment : BaseViewBindingFragment<FragmentRecommendModeBinding>() {

    val viewModel: DiscoveryModeViewModel by activityViewModels()
    /**
     * Stays 1 only when the fragment has no arguments bundle. A bundle without "type" sets it to 0
     * in onCreate.
     */
    var type: Int = 1
    var page = 1
    private val pageSize = 20
    val adapter: DiscoverModeListAdapter by lazy { DiscoverModeListAdapter() }
    /**
     * The RecyclerView must get helper.adapter, which includes the trailing footer, rather than
     * the bare adapter.
     */
    val helper: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(RecommendModeLoadListener(this))
            .build()
    }

    fun loadData() {
        // The footer is marked as loading before the request starts. Each call observes a new
        // result with the fragment's lifecycle.
        helper.trailingLoadState = LoadState.Loading
        viewModel.getRecommendModeData(type, page, pageSize).observe(this, RecommendModeCallback(this, 2))
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRecommendModeBinding {
        return FragmentRecommendModeBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.modeStateLayout.showContent()
        binding.rvModes.let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = helper.adapter
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        viewModel.refreshCollectionModeData.observe(this, RecommendModeCallback(this, 0))
        adapter.addOnItemChildClickListener(R.id.iv_play, RecommendModeItemClickListener(this, 0))
        adapter.addOnItemChildClickListener(R.id.ll_like, RecommendModeItemClickListener(this, 1))
        binding.btnCreate.setOnDebouncedClick(RecommendModeCallback(this, 1))
    }

    override fun lazyInit() {
        // Resets to page 1 so the first lazy load always starts from the top.
        page = 1
        loadData()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onInvisible() {
        super.onInvisible()
        // Clearing the play index and posting the default event keeps a mode from playing while
        // the page is hidden.
        adapter.currentPlayIndex = -1
        adapter.notifyDataSetChanged()
        viewModel.postDefaultEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { type = it.getInt("type", 0) }
    }

    companion object

}

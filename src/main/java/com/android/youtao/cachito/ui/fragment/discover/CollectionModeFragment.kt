/*
 * Shows two lists for one collection type. One holds custom modes pushed by the shared view model;
 * the other holds recommended modes fetched page by page behind a trailing load-more footer.
 * lazyInit starts at page 1, later loads come from the footer listener and the callbacks built
 * with this fragment, and a generation counter drops answers from superseded loads. Leaving the
 * screen clears every play selection and posts a default event to the view model.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.databinding.FragmentCollectionModeBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.adapter.CustomModeListAdapter
import com.android.youtao.cachito.ui.adapter.DiscoverModeListAdapter
import com.android.youtao.cachito.viewmodels.DiscoveryModeViewModel
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState

class CollectionModeFragment : BaseViewBindingFragment<FragmentCollectionModeBinding>() {
    /**
     * Read from the "type" argument in onCreate, default 1, and sent with every recommend request.
     */
    private var type = 1
    val viewModel: DiscoveryModeViewModel by activityViewModels()
    val customModeAdapter: CustomModeListAdapter by lazy { CustomModeListAdapter() }
    var page = 1
    /**
     * Counts started loads; only the response of the latest load is applied.
     */
    private var loadGeneration = 0
    private val pageSize = 20
    val discoverModeAdapter: DiscoverModeListAdapter by lazy { DiscoverModeListAdapter() }
    /**
     * rvCollect gets the helper's adapter rather than discoverModeAdapter, so the trailing footer
     * shows below the rows.
     */
    val quickAdapterHelper: QuickAdapterHelper by lazy {
        QuickAdapterHelper
            .Builder(discoverModeAdapter)
            .setTrailingLoadStateAdapter(
                CollectionModeTrailingListener(this)
            )
            .build()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCollectionModeBinding = FragmentCollectionModeBinding.inflate(inflater, container, false)

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        viewModel.mrysModeData.observe(this@CollectionModeFragment) { mrysModeList ->
            customModeAdapter.submitList(mrysModeList)
        }

        // A refresh event restarts paging from page 1.
        viewModel.refreshCollectionModeData.observe(this@CollectionModeFragment, CollectionModeCallback(this, 1))

        customModeAdapter.setOnItemClickListener(CollectionItemListener(this))
        customModeAdapter.setOnItemLongClickListener(CollectionItemListener(this))
        // One child-click class serves both views: iv_play gets case 0 and ll_like gets case 1.
        discoverModeAdapter.addOnItemChildClickListener(R.id.iv_play, CollectionModeItemChildClickListener(this, 0))
        discoverModeAdapter.addOnItemChildClickListener(R.id.ll_like, CollectionModeItemChildClickListener(this, 1))
        with(binding) {
            btnCreate.setOnDebouncedClick {
                // The create button reuses CollectionModeCallback as case 2, invoked directly with
                // the clicked view.
                CollectionModeCallback(this@CollectionModeFragment, 2).invoke(it)
            }
        }
    }

    override fun initView() {
        with(binding) {
            collectStateLayout.showContent()
            rvMr.layoutManager = LinearLayoutManager(mContext)
            rvMr.adapter = customModeAdapter
            customModeAdapter.isStateViewEnable = true
            rvCollect.layoutManager = LinearLayoutManager(mContext)
            rvCollect.adapter = quickAdapterHelper.adapter
        }
    }


    fun loadData() {
        quickAdapterHelper.trailingLoadState = LoadState.Loading
        // Example: loads start as generation 1 and then 2. A late answer to load 1 sees
        // loadGeneration 2 and is ignored.
        val generation = ++loadGeneration
        val callback = CollectionModeCallback(this, 3)
        // page is read when loadData runs, so the request asks for whatever page the fragment
        // holds at that moment, 20 rows at a time.
        viewModel.getRecommendModeData(type, page, pageSize).observe(this) { if (generation == loadGeneration) callback(it) }
    }


    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type", 1)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onInvisible() {
        super.onInvisible()
        // Every isClick flag and currentPlayIndex are reset before full redraws, so no row still
        // shows as playing when the fragment returns.
        customModeAdapter.items.forEach {
            it.isClick = false
        }
        customModeAdapter.notifyDataSetChanged()
        discoverModeAdapter.currentPlayIndex = -1
        discoverModeAdapter.notifyDataSetChanged()
        viewModel.postDefaultEvent()
    }

    override fun lazyInit() {
        page = 1
        loadData()
    }

}

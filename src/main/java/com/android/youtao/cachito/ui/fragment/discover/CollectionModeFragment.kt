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
import com.chad.library.adapter4.util.a
import com.chad.library.adapter4.util.b

/**
 * Shows the user's own modes in rvMr and a paged collection in rvCollect. type comes from the
 * "type" argument and defaults to 1. Empty layouts exist only for types 1 and 4.
 */
class CollectionModeFragment : BaseViewBindingFragment() {
    private var type = 1
    val viewModel: DiscoveryModeViewModel by activityViewModels()
    val customModeAdapter: CustomModeListAdapter by lazy { CustomModeListAdapter() }
    private var page = 1
    /**
     * page is 1-based and grows only after a non-empty result. LoadState.e gets list.size <
     * pageSize: a full page of 20 gives false, and 7 items gives true.
     */
    private val pageSize = 20
    val discoverModeAdapter: DiscoverModeListAdapter by lazy { DiscoverModeListAdapter() }
    /**
     * rvCollect is given quickAdapterHelper.adapter rather than discoverModeAdapter, so the
     * trailing footer shows after the list.
     */
    private val quickAdapterHelper: QuickAdapterHelper by lazy {
        QuickAdapterHelper
            .Builder(discoverModeAdapter)
            .b(
                CollectionModeTrailingListener(this)
            )
            .build()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = FragmentCollectionModeBinding.inflate(inflater, container, false)

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        viewModel.mrysModeData.observe(this@CollectionModeFragment) { result ->
            result.onSuccess { mrysModeList ->
                customModeAdapter.setNewInstance(mrysModeList)
            }
        }

        // A refresh event replaces the whole list and restarts paging from page 1.
        viewModel.refreshCollectionModeData.observe(this@CollectionModeFragment) { result ->
            result.onSuccess { list ->
                page = 1
                quickAdapterHelper.setTrailingLoadState(LoadState.Loading)
                // Only types 1 and 4 show an empty layout. Any other type keeps the state layout
                // as it was.
                if (list.isNullOrEmpty()) {
                    quickAdapterHelper.setTrailingLoadState(
                        LoadState.e(false)
                    )
                    with(binding as FragmentCollectionModeBinding) {
                        when (type) {
                            1 -> {
                                collectStateLayout.showEmpty(manbuEmpty)
                                manbuEmpty.apply {
                                    val drawable = getCompatDrawable(R.drawable.icon_empty_manbu)
                                    // setCompoundDrawables draws nothing without bounds. The
                                    // bounds are a 105dp square converted to pixels.
                                    drawable.setBounds(
                                        0, 0,
                                        requireContext().dp2px(105f),
                                        requireContext().dp2px(105f)
                                    )
                                    tvContent.setCompoundDrawables(null, drawable, null, null)
                                    tvContent.text =
                                        requireContext().getString(R.string.discovery_collection_empty)
                                }
                            }

                            4 -> {
                                collectStateLayout.showEmpty(scsfEmpty)
                                scsfEmpty.apply {
                                    val drawable = getCompatDrawable(R.drawable.icon_empty_music)
                                    drawable.setBounds(
                                        0, 0,
                                        requireContext().dp2px(105f),
                                        requireContext().dp2px(105f)
                                    )
                                    tvContent.setCompoundDrawables(null, drawable, null, null)
                                    tvContent.text =
                                        requireContext().getString(R.string.discovery_collection_empty)
                                }
                            }
                        }
                    }
                } else {
                    with(binding as FragmentCollectionModeBinding) {
                        collectStateLayout.showContent()
                    }
                    quickAdapterHelper.trailingLoadState = LoadState.e(list.size < pageSize)
                    // page advances after a non-empty refresh, so the next trailing load requests
                    // page 2.
                    page++
                    discoverModeAdapter.setList(list)
                }
            }.onFailure {
                // On failure page is not advanced, so a retry asks for the same page.
                quickAdapterHelper.setTrailingLoadState(LoadState.Error(it))
            }
        }

        customModeAdapter.b(CustomModeItemListener(this))
        customModeAdapter.i = CustomModeItemListener(this)
        // Child clicks are routed by view: iv_play goes to handler mode 0 and ll_like to mode 1.
        discoverModeAdapter.a(R.id.iv_play, DiscoverModeChildClickHandler(this, 0))
        discoverModeAdapter.a(R.id.ll_like, DiscoverModeChildClickHandler(this, 1))
        with(binding as FragmentCollectionModeBinding) {
            btnCreate.setOnDebouncedClick {
                CollectionModeCallback(this@CollectionModeFragment, 2).invoke(it)
            }
        }
    }

    override fun initView() {
        with(binding as FragmentCollectionModeBinding) {
            collectStateLayout.showContent()
            rvMr.layoutManager = LinearLayoutManager(mContext)
            rvMr.adapter = customModeAdapter
            customModeAdapter.setStateViewEnable(true)
            customModeAdapter.useStateViewSize = true
            rvCollect.layoutManager = LinearLayoutManager(mContext)
            rvCollect.adapter = quickAdapterHelper.adapter
        }
    }


    /**
     * Appends the next page with addAll. Each call observes a new LiveData, with this fragment as
     * the owner.
     */
    fun loadData() {
        quickAdapterHelper.setTrailingLoadState(LoadState.Loading)
        viewModel.getRecommendModeData(type, page, pageSize).observe(this) { result ->
            result.onSuccess { list ->
                if (list.isNullOrEmpty()) {
                    //空数据
                    quickAdapterHelper.setTrailingLoadState(LoadState.e(false))
                } else {
                    //设置页码
                    quickAdapterHelper.trailingLoadState = LoadState.e(list.size < pageSize)
                    // page grows only when data arrived. An empty or failed page is requested
                    // again on the next load.
                    page++
                    discoverModeAdapter.addAll(list)
                }
            }.onFailure { t ->
                quickAdapterHelper.setTrailingLoadState(
                    LoadState.Error(t)
                )
            }
        }
    }


    companion object

    /**
     * type is read in onCreate, before the views exist, so initView and initListener already see
     * the right value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type", 1)
        }
    }

    /**
     * Leaving the screen clears all play state. Every custom mode's click flag is reset, no
     * discover row stays marked as playing, and the default event is posted.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onInvisible() {
        super.onInvisible()
        customModeAdapter.items.forEach {
            it.click = false
        }
        customModeAdapter.notifyDataSetChanged()
        discoverModeAdapter.currentPlayIndex = -1
        discoverModeAdapter.notifyDataSetChanged()
        viewModel.postDefaultEvent()
    }

    override fun lazyInit() {
        // loadData appends, so page is reset to 1 before the first load.
        page = 1
        loadData()
    }

}

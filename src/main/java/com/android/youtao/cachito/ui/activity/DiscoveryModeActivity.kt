/*
 * Shows four mode lists for one device in a ViewPager2 driven only by tabs: two
 * RecommendModeFragment pages (types 1 and 2), a MineModeFragment (type 3) and a
 * CollectionModeFragment (type 4). initView stores the device id in the activity and the view
 * model, builds the pager and its custom tabs, then calls loadDiyData. A message event with id 100
 * calls loadDiyData again and, unless its payload is false or not a Boolean, jumps back to the "my
 * modes" tab.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.databinding.ActivityDiscoveryModeBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.adapter.MyPager2Adapter
import com.android.youtao.cachito.ui.fragment.discover.CollectionModeFragment
import com.android.youtao.cachito.ui.fragment.discover.MineModeFragment
import com.android.youtao.cachito.ui.fragment.discover.RecommendModeFragment
import com.android.youtao.cachito.viewmodels.DiscoveryModeViewModel
import com.google.android.material.tabs.TabLayoutMediator

class DiscoveryModeActivity:BaseViewBindingActivity<ActivityDiscoveryModeBinding>(){
    @JvmField var deviceId = DEFAULT_DEVICE_ID
    val viewModel: DiscoveryModeViewModel by viewModels()
    companion object {
        private const val DEFAULT_DEVICE_ID = 0
    }
    override fun getViewBinding(): ActivityDiscoveryModeBinding {
        return ActivityDiscoveryModeBinding.inflate(layoutInflater)
    }
    override fun initListener() {
        (binding as ActivityDiscoveryModeBinding).ivBack.setOnDebouncedClick { finish() }
    }
    override fun initView() {
        deviceId = intent.getIntExtra("deviceId", DEFAULT_DEVICE_ID)
        viewModel.deviceId = deviceId
        // Each page reads its variant from the "type" argument. List order below is the tab
        // position order, so positions 0 to 3 carry types 1 to 4 and must stay aligned with the
        // when blocks in the tab callback.
        val recommendFragOptimal = RecommendModeFragment().apply {
            arguments = Bundle().apply {
                putInt("type",1)
            }
        }
        val recommendFrag = RecommendModeFragment().apply {
            arguments = Bundle().apply {
                putInt("type",2)
            }
        }
        val myFragment = MineModeFragment().apply {
            arguments = Bundle().apply {
                putInt("type",3)
            }
        }
        val collectionFragment = CollectionModeFragment().apply {
            arguments = Bundle().apply {
                putInt("type",4)
            }
        }
        val fragments = arrayListOf<BaseViewBindingFragment<*>>(recommendFragOptimal,recommendFrag,myFragment,collectionFragment)
        // Swiping is disabled right after the adapter is set, so pages change only through tab
        // selection; the pager starts on position 2 (MineModeFragment) and keeps one page on each
        // side alive.
        val adapter  = MyPager2Adapter(this,fragments)
        (binding as ActivityDiscoveryModeBinding).viewPage.adapter = adapter
        (binding as ActivityDiscoveryModeBinding).viewPage.isUserInputEnabled = false
        (binding as ActivityDiscoveryModeBinding).viewPage.setCurrentItem(2)
        (binding as ActivityDiscoveryModeBinding).viewPage.offscreenPageLimit = 1
        // attach() must follow setting the pager adapter, as TabLayoutMediator refuses a
        // ViewPager2 without one. With autoRefresh false the tabs are not rebuilt on adapter
        // changes; smoothScroll false makes a tab click jump straight to its page.
        val tabMediator = TabLayoutMediator((binding as ActivityDiscoveryModeBinding).tabLayout,
                (binding as ActivityDiscoveryModeBinding).viewPage,false, false) { tab, position ->
                        if (tab.isSelected){
                            // The in or out layout is picked from tab.isSelected at the moment the
                            // mediator configures the tab; the texts set in both branches are the
                            // same.
                            tab.setCustomView(R.layout.custom_in_op_tab_item)
                            val title = tab.customView?.findViewById<TextView>(R.id.custom_title)
                            val des = tab.customView?.findViewById<TextView>(R.id.custom_des)
                            when(position){
                                0->{
                                    title?.text = getString(R.string.recommend_diy_pro)
                                    des?.text =getString(R.string.recommend_diy_pro_des)
                                }
                                1->{
                                    title?.text = getString(R.string.recommend_diy_mine)
                                    // Only position 1 sets its description to 16sp, in both
                                    // branches.
                                    des?.textSize = 16f
                                    des?.text =getString(R.string.recommend_diy_mine_des)
                                }
                                2->{
                                    title?.text = getString(R.string.personal_my_modes)
                                    des?.text =getString(R.string.managed_by_you)
                                }
                                3->{
                                    title?.text = getString(R.string.personal_my_collect)
                                    des?.text =getString(R.string.collected_by_you)
                                }
                            }
                        }else{
                            tab.setCustomView(R.layout.custom_out_op_tab_item)
                            val title = tab.customView?.findViewById<TextView>(R.id.custom_title)
                            val des = tab.customView?.findViewById<TextView>(R.id.custom_des)
                            when(position){
                                0->{
                                    title?.text = getString(R.string.recommend_diy_pro)
                                    des?.text =getString(R.string.recommend_diy_pro_des)
                                }
                                1->{
                                    title?.text = getString(R.string.recommend_diy_mine)
                                    des?.textSize = 16f
                                    des?.text =getString(R.string.recommend_diy_mine_des)
                                }
                                2->{
                                    title?.text = getString(R.string.personal_my_modes)
                                    des?.text =getString(R.string.managed_by_you)
                                }
                                3->{
                                    title?.text = getString(R.string.personal_my_collect)
                                    des?.text =getString(R.string.collected_by_you)
                                }
                            }
                        }
                }
        tabMediator.attach()
        // 加载diy数据
        viewModel.loadDiyData()
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent){
            // Only MessageEvent instances with eventId 100 are handled here; other events get only
            // the base handling.
            if (event.eventId == 100){
                // A null obj counts as true. Example: obj null or true selects tab 2; obj false or
                // a non-Boolean payload keeps the current tab; in every case the data is reloaded.
                val param : Any =event.obj?: true
                if (param is Boolean && param) (binding as ActivityDiscoveryModeBinding).tabLayout.selectTab((binding as ActivityDiscoveryModeBinding).tabLayout.getTabAt(2),true)
                // 加载diy数据
                viewModel.loadDiyData()
            }
        }
    }
}

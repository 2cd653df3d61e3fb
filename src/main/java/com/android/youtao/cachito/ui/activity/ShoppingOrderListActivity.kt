/*
 * Shows the order list as a ViewPager2 of five order pages linked to a tab strip. initView builds
 * the pages, sets the adapter and selects the starting page. It then binds the tabs, which are
 * configured by the callback given to the mediator.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityShoppingOrderListBinding
import com.android.youtao.cachito.ui.adapter.MyPager2Adapter
import com.android.youtao.cachito.ui.fragment.OrderFragment
import com.google.android.material.tabs.TabLayoutMediator

class ShoppingOrderListActivity : BaseViewBindingActivity<ActivityShoppingOrderListBinding>() {
    override fun getViewBinding(): ActivityShoppingOrderListBinding {
        return ActivityShoppingOrderListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.backBtn.setOnClickListener(ActivityFinishClickListener(this, 9))
        // Page order fixes tab order: position 0 holds the fragment built with -1, and positions 1
        // to 4 hold those built with 1 to 4.
        val pageAdapter = MyPager2Adapter(this, arrayListOf(
            OrderFragment.newInstance(-1),
            OrderFragment.newInstance(1),
            OrderFragment.newInstance(2),
            OrderFragment.newInstance(3),
            OrderFragment.newInstance(4)
        ))
        binding.orderTabPager.adapter = pageAdapter
        binding.orderTabPager.currentItem = INITIAL_TAB
        // Keeps one neighbouring page on each side created beyond the visible one.
        binding.orderTabPager.offscreenPageLimit = 1
        // This must come after setting the adapter, since attach fails when the pager has none.
        TabLayoutMediator(
            binding.tabLayout,
            binding.orderTabPager,
            MultiActionCallback(this, 9)
        ).attach()
    }

    companion object {
        const val INITIAL_TAB = 0
    }
}

/*
 * Builds two MallFragment pages in a ViewPager2 and ties them to the tab bar through
 * TabLayoutMediator, with MultiActionCallback kind 8 setting up each tab. The cart count is
 * fetched from ShoppingViewModel on every resume. Back goes to ActivityFinishClickListener kind 8
 * and the cart button to ShoppingMallListener kind 1.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityShoppingMallBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.adapter.MyPager2Adapter
import com.android.youtao.cachito.ui.fragment.MallFragment
import com.android.youtao.cachito.viewmodels.ShoppingViewModel
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The mall: two tabs of MallFragment (shop and points shop) and the cart button with its count.
 */
class ShoppingMallActivity : BaseViewBindingActivity<ActivityShoppingMallBinding>() {

    /**
     * viewModels scopes this to the activity, so it outlives configuration changes.
     */
    private val viewModel by viewModels<ShoppingViewModel>()

    override fun getViewBinding() = ActivityShoppingMallBinding.inflate(layoutInflater)

    override fun initView() {
        // MallFragment sends its "type" argument as categoryId: 1 = shop, 2 = points shop.
        val fragments = listOf(1, 2).map { type ->
            MallFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
        }
        // Pages follow the list order: page 0 gets type 1 and page 1 gets type 2.
        binding.mallPage.adapter = MyPager2Adapter(this, fragments)
        // attach() needs the pager to have its adapter already, so it runs after the line above.
        // The mediator then makes one tab per page.
        TabLayoutMediator(binding.tabLayout, binding.mallPage, MultiActionCallback(this, 8)).attach()
    }

    override fun initListener() {
        binding.backBtn.setOnClickListener(ActivityFinishClickListener(this, 8))
        binding.flShoppingCart.setOnDebouncedClick { ShoppingMallListener(this, 1).invoke(it) }
    }

    override fun onResume() {
        super.onResume()
        // The count is requested on every resume rather than once in initView, so coming back from
        // another screen fetches it again. The value goes to ShoppingMallListener kind 0.
        viewModel.getCartCount().observe(this) { ShoppingMallListener(this, 0).invoke(it) }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

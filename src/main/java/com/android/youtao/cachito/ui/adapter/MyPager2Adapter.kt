/*
 * Serves a fixed list of ready-made fragments as ViewPager2 pages, so the page count always equals
 * the size of the list.
 */
package com.android.youtao.cachito.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyPager2Adapter(
    fragmentActivity: FragmentActivity,
    mFragments: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {
    private val fragments: List<Fragment>
    init {
        fragments = mFragments
    }

    /**
     * Returns the instance already held at that position rather than creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}

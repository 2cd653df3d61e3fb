/*
 * Forwards each banner page selection to the fragment's setCurrentTab, so swiping the banner keeps
 * the selected tab in step; scroll offsets and scroll state changes are ignored.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.annotation.SuppressLint
import com.orhanobut.logger.Logger
import com.youth.banner.listener.OnPageChangeListener

class BannerPageChangeListener(private val fragment: ControlShikong4Fragment) : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        Logger.d("onPageSelected: $position")
        fragment.setCurrentTab(position, true)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}

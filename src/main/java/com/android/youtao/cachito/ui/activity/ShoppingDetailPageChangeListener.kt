/*
 * Keeps the activity's picture counter in step with the banner by rewriting it on each page
 * selection. Scroll callbacks do nothing.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import com.youth.banner.listener.OnPageChangeListener

class ShoppingDetailPageChangeListener(private val activity: ShoppingDetailProductActivity) :
    OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        activity.binding.let {
            // The position is zero-based, so selecting the third of five pictures shows "3/5".
            it.mainPicCountTv.text = "${position + 1}/${it.banner.getRealCount()}"
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}

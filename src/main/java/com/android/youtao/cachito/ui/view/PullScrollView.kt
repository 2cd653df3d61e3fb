package com.android.youtao.cachito.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Home page scroller: the first page is the device list, the "two view" below it is a second page
 * that is opened by scrolling down to it (or openTwoView) and closed by scrolling back to the top.
 */
class PullScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    interface ScrollStateListener {
        /** true while the page is scrolled to the very top. */
        fun changedState(state: Boolean)

        /** Scroll progress towards the two view, 0 (top) to 1 (two view reached). */
        fun scrollState(state: Float)
    }

    interface ScrollTwoViewListener {
        fun closeTwoView()
        fun openTwoView()

        /** Called with true when scrolling reaches the two view. */
        fun showTwoView(action: Boolean)
    }

    private var twoView: View? = null
    private var scrollStateListener: ScrollStateListener? = null
    private var scrollTwoViewListener: ScrollTwoViewListener? = null
    private var atTop = true
    private var twoViewShown = false

    fun setScrollStateListener(listener: ScrollStateListener?) {
        scrollStateListener = listener
    }

    fun setScrollTwoViewListener(listener: ScrollTwoViewListener?) {
        scrollTwoViewListener = listener
    }

    fun setTwoView(view: View) {
        twoView = view
    }

    fun openTwoView() {
        smoothScrollTo(0, twoView?.top ?: 0)
        twoViewShown = (twoView?.top ?: 0) in 1..scrollY
        scrollTwoViewListener?.openTwoView()
    }

    fun closeTwoView() {
        smoothScrollTo(0, 0)
        twoViewShown = false
        scrollTwoViewListener?.closeTwoView()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val top = t <= 0
        if (top != atTop) {
            atTop = top
            scrollStateListener?.changedState(top)
        }
        val twoTop = twoView?.top ?: 0
        scrollStateListener?.scrollState(if (twoTop > 0) (t.toFloat() / twoTop).coerceIn(0f, 1f) else 0f)
        val reached = twoTop in 1..t
        if (reached != twoViewShown) {
            twoViewShown = reached
            scrollTwoViewListener?.showTwoView(reached)
        }
    }
}

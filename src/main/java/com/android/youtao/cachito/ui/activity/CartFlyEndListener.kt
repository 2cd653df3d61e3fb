package com.android.youtao.cachito.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * End of the add-to-cart fly animation: the flying picture leaves the decor view and the cart
 * badge is reloaded.
 */
class CartFlyEndListener(
    private val decorView: ViewGroup,
    private val flyImg: ImageView,
    private val activity: ShoppingDetailProductActivity,
    private val cartView: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        decorView.removeView(flyImg)
        activity.viewModel.getCartCount().observe(activity) {
            ShoppingDetailListener(activity, 6).invoke(it)
        }
    }
}

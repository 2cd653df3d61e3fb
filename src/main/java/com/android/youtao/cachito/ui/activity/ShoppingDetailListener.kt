/*
 * Handles product-detail screen events, with type choosing the job and p1 carrying its input. The
 * jobs are the coupon flow, the add-to-cart result, closing, opening the cart, the buy-now and
 * add-to-cart spec dialogs, and the cart badge count. The add-to-cart result expects a Pair whose
 * first value says whether it succeeded and whose second is the message. On success, a small
 * product image flies from the add button to the cart icon. A ValueAnimator drives it, with
 * CartFlyUpdateListener moving the image and CartFlyEndListener receiving it.
 */
package com.android.youtao.cachito.ui.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityShoppingMallDetailBinding
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.ui.adapter.dialog.SelectGoodsSpecBindingView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.CustomDialog
import dev.utils.app.ResourceUtils
import dev.utils.app.SizeUtils
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.launch

class ShoppingDetailListener(val activity: ShoppingDetailProductActivity,val type:Int) :Function1<Any?,Unit>{

    override fun invoke(p1: Any?) {
        when(type){
            0->{
                // Launched in lifecycleScope, so the coroutine is cancelled when the activity is
                // destroyed.
                activity.lifecycleScope.launch { activity.runCouponFlow() }
            }
            1->{
                // Loading is dismissed before the result check, so it also closes on failure, and
                // the toast at the end shows the message either way.
                dismissLoading()
                if ((p1 as Pair<*, *>).first as Boolean){
                    activity.let { activity ->
                        // 获取按钮位置信息
                        val btnAddCart = (activity.binding as ActivityShoppingMallDetailBinding).btnAddCart
                        val flShoppingCart = (activity.binding as ActivityShoppingMallDetailBinding).flShoppingCart
                        val startLoc = IntArray(2)
                        btnAddCart.getLocationOnScreen(startLoc)
                        val endLoc = IntArray(2)
                        flShoppingCart.getLocationOnScreen(endLoc)

                        // 计算实际起点终点（考虑按钮中心点）
                        val startX = startLoc[0] + btnAddCart.width / 2f
                        val startY = startLoc[1] + btnAddCart.height / 2f
                        val endX = endLoc[0] + flShoppingCart.width / 2f
                        val endY = endLoc[1] + flShoppingCart.height / 2f

                        // 创建贝塞尔曲线路径
                        val path = Path().apply {
                            moveTo(startX, startY)
                            // The control point sits midway across and 200 px above the start, so
                            // the curve arcs upward. For example, from (100, 800) to (500, 100)
                            // the control point is (300, 600).
                            quadTo(
                                (startX + endX) / 2f,
                                startY - 200f,  // 控制点高度（可调整弧度）
                                endX,
                                endY
                            )
                        }
                        val pathMeasure = PathMeasure(path, false)

                        // 创建飞行图片
                        val flyImg = ImageView(activity).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                SizeUtils.dp2px(30f),
                                SizeUtils.dp2px(30f)
                            )
                            // Uses the picture of the currently selected model when there is one,
                            // and otherwise the shop icon.
                            activity.productDetail?.models?.getOrNull(activity.currentTagIndex)?.picUrl?.let {
                                Glide.with(activity).load(it)
                                    .circleCrop().into(this)

                            }?: setImageResource(R.mipmap.icon_shop)
                        }

                        // 添加动画View到DecorView
                        val decorView =activity.window.decorView as ViewGroup
                        decorView.addView(flyImg)

                        // 创建动画
                        ValueAnimator.ofFloat(0f, pathMeasure.length).apply {
                            duration = 800
                            interpolator = AccelerateInterpolator()
                            addUpdateListener(CartFlyUpdateListener(pathMeasure, flyImg, flyImg.layoutParams.width))
                            addListener(CartFlyEndListener(decorView, flyImg,activity,flShoppingCart))
                            start()
                        }
                    }
                }
                Toaster.show((p1 as Pair<*, *>).second as CharSequence)
            }
            2->{
                activity.finish()
            }
            3->{
                activity.startActivity(Intent(activity,ShoppingCartActivity::class.java))
            }
            4->{
                // The buy-now and add-to-cart dialogs open only when the product detail has
                // models. They differ in button label and in the ShoppingDetailActionHandler type,
                // which is 1 here and 0 below.
                activity.productDetail?.takeIf { !it.models.isNullOrEmpty() }?.let { detail ->
                    CustomDialog.show(
                        SelectGoodsSpecBindingView(detail, activity.currentTagIndex,activity.quantity,activity.getString(R.string.shopping_buy_now),ShoppingDetailActionHandler(activity,1)) ).setAlign(
                        CustomDialog.ALIGN.BOTTOM).maskColor = ResourceUtils.getColor(R.color.translucent)
                }
            }
            5->{
                activity.productDetail?.takeIf { !it.models.isNullOrEmpty() }?.let { detail ->
                    CustomDialog.show(
                        SelectGoodsSpecBindingView(detail, activity.currentTagIndex,activity.quantity,activity.getString(R.string.shopping_add_to_cart),ShoppingDetailActionHandler(activity,0)) ).setAlign(
                        CustomDialog.ALIGN.BOTTOM).maskColor = ResourceUtils.getColor(R.color.translucent)
                }

            }
            else->{
                // p1 is the cart count. Above 0 the badge shows it, as 99+ for 100 or more, while
                // 0 or less hides the badge.
                if ((p1 as Int)>0){
                    (activity.binding as ActivityShoppingMallDetailBinding).tvCartCount.visible()
                    (activity.binding as ActivityShoppingMallDetailBinding).tvCartCount.text = if (p1 > 99) "99+" else p1.toString()
                }else{
                    (activity.binding as ActivityShoppingMallDetailBinding).tvCartCount.gone()
                }
            }
        }

    }

}

/*
 * Moves and shrinks an image along a path on each animation frame. The animated value is the
 * distance travelled, from 0 to the path's length.
 */
package com.android.youtao.cachito.ui.activity

import android.animation.ValueAnimator
import android.graphics.PathMeasure
import android.widget.ImageView

class CartFlyUpdateListener(
    val pathMeasure: PathMeasure,
    val imageView: ImageView,
    val size: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        val currentPosition = FloatArray(2)
        pathMeasure.getPosTan(value, currentPosition, null)

        // 设置图片位置(减去一半大小让中心对准路径)
        imageView.translationX = currentPosition[0] - size / 2
        imageView.translationY = currentPosition[1] - size / 2

        // 添加缩放效果
        val scale = 1f - value / pathMeasure.length * 0.5f
        imageView.scaleX = scale
        imageView.scaleY = scale
    }
}

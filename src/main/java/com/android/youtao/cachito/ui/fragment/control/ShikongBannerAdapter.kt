/*
 * Banner adapter whose items are Android resource ids, each loaded by Glide into the holder's
 * image view with fit-center scaling.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 自定义Banner适配器
 */
class ShikongBannerAdapter : BannerImageAdapter<Int> {
    constructor(data: MutableList<Int>) : super(data)

    /**
     * The scale type is set on every bind because holders are reused; Glide skips its fade
     * animation and caches every image variant on disk.
     */
    override fun onBindView(
        holder: BannerImageHolder,
        data: Int,
        position: Int,
        size: Int
    ) {

        // 设置ScaleType确保图片正确缩放
        holder.imageView.scaleType = ImageView.ScaleType.FIT_CENTER

        // 使用Glide加载图片
        Glide.with(holder.itemView)
            .load(data)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imageView)
    }
}

/*
 * Banner adapter whose items are image URL strings. Each bound page has Glide load its string into
 * the holder's image view.
 */
package com.android.youtao.cachito.ui.activity

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class ShoppingDetailBannerAdapter(list: MutableList<String>) : BannerImageAdapter<String>(list) {
    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        Glide.with(holder.itemView)
            .load(data)
            .into(holder.imageView)
    }
}

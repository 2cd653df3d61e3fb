/*
 * Loads each banner entry's url into its holder's ImageView through Glide bound to the main
 * activity. A null url is passed to Glide as an empty string.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BannerData
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class MainBannerAdapter(mData: List<BannerData>, private val activity: MainActivity): BannerImageAdapter<BannerData>(mData) {

    override fun onBindView(holder: BannerImageHolder, data: BannerData, position: Int, size: Int) {

        Glide.with(activity).load(data.url ?: "").into(holder.imageView)

    }

}

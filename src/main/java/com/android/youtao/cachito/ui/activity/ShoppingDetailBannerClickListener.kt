/*
 * On a banner tap, opens an XPopup image viewer at the tapped position. It shows the activity's
 * current product pictures, or an empty list when no detail has loaded.
 */
package com.android.youtao.cachito.ui.activity

import android.graphics.Color
import com.android.youtao.cachito.net.MultiTypeCallback
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.youth.banner.listener.OnBannerListener

class ShoppingDetailBannerClickListener(private val activity: ShoppingDetailProductActivity) :
    OnBannerListener<String> {
    override fun OnBannerClick(data: String, position: Int) {
        XPopup.Builder(activity).asImageViewer(
            null, position, activity.productDetail?.pics
                ?: emptyList(),
            MultiTypeCallback(12), SmartGlideImageLoader()
        ).apply {
            M = false
            P = Color.BLACK
        }.r()
    }
}

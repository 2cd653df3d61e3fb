/*
 * Shows product detail pictures from URL strings, each resized to the adapter width with a height
 * that keeps the picture's aspect ratio. Every bind runs two Glide loads: one draws into the view,
 * and the other decodes a bitmap only to read its dimensions.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.databinding.ProductDetailPicItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Target width in pixels. It must be set before binding, because at 0 every sized view collapses
 * to zero width and height.
 */
class ProductDetailPicsAdapter(var width: Int = 0) : BaseQuickAdapter<String, ProductDetailPicsAdapter.VH>() {


    override fun onBindViewHolder(holder: VH, position: Int, item: String?) {

        Glide.with(context).load(item).into(holder.binding.iv)

        // Resize the image view to the adapter width, keeping the bitmap's aspect ratio
        Glide.with(context).clear(holder.sizeTarget)
        // The clear above cancels the holder's earlier size request, so a late bitmap from a
        // previous URL cannot resize a recycled row.
        holder.sizeTarget = Glide.with(context).asBitmap()
            .load(item).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (resource.width > 0 && resource.height  > 0){
                        val layoutParams = holder.binding.iv.layoutParams
                        layoutParams.width = width
                        // Example: width 1080 and a 750x1500 bitmap give 1080*1500/750 = 2160;
                        // integer division truncates, and the guard above prevents dividing by
                        // zero.
                        layoutParams.height =
                            width * resource.height / resource.width
                        holder.binding.iv.layoutParams = layoutParams
                    }

                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    //ignored
                }

            })
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup,val binding: ProductDetailPicItemBinding = ProductDetailPicItemBinding.inflate(
        LayoutInflater.from(parent.context),parent,false)) :
        RecyclerView.ViewHolder(binding.root) {
        var sizeTarget: CustomTarget<Bitmap>? = null
    }
}

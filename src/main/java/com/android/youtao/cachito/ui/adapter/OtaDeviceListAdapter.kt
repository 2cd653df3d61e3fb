/*
 * Lists devices by name and picture, one row per OtaDevice, loading the picture directly with
 * Glide rather than through the shared loadImage helper.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.OtaDevice
import com.android.youtao.cachito.databinding.ItemOtaDeviceListBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseQuickAdapter

class OtaDeviceListAdapter: BaseQuickAdapter<OtaDevice, OtaDeviceListAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int, item: OtaDevice?) {
        holder.binding.tvName.text = item?.name ?:""
        // centerCrop fills the image view, and DiskCacheStrategy.ALL keeps both the fetched data
        // and the cropped result on disk, so rebinding a recycled row can reuse them.
        Glide.with(context).load(item?.pic).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.binding.iv)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup,val binding: ItemOtaDeviceListBinding = ItemOtaDeviceListBinding.inflate(
        LayoutInflater.from(parent.context),parent,false)) : RecyclerView.ViewHolder(binding.root)
}

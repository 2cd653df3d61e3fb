/*
 * Binds DeviceItem rows with a localized name and a theme-dependent image. Glide loads the image
 * with full disk caching.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DeviceItem
import com.android.youtao.cachito.databinding.ListDeviceItemBinding
import com.android.youtao.cachito.ext.isDarkTheme
import com.android.youtao.cachito.utils.LanguageConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseQuickAdapter

class DeviceListAdapter : BaseQuickAdapter<DeviceItem, RecyclerView.ViewHolder>() {
    class VH(parent: ViewGroup, val binding: ListDeviceItemBinding = ListDeviceItemBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: DeviceItem?) {
        val vh = holder as VH
        val isChinese = LanguageConfig.isChinese(context)
        // Id 123 shows a fixed localized camera-detection title instead of the item's name fields.
        if (item?.id == 123) {
            vh.binding.deviceNameTxt.text = context.getString(R.string.title_camera_detection)
        } else {
            // A Chinese locale uses name, and any other language uses english_name. A null item or
            // a null field shows an empty string.
            vh.binding.deviceNameTxt.text = if (isChinese) item?.name ?: "" else item?.english_name ?: ""
        }
        // In dark theme the image comes from new_pic_dark, otherwise from new_pic.
        // DiskCacheStrategy.ALL caches both the source and the center-cropped result.
        Glide.with(context).load(if(isDarkTheme(context)) item?.new_pic_dark else item?.new_pic).centerCrop().diskCacheStrategy(
            DiskCacheStrategy.ALL).into(vh.binding.newPicIv)
    }
}

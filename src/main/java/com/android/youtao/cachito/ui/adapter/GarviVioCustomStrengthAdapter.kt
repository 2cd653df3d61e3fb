/*
 * Shows DIY custom strength entries as image cells, each drawn either from a resource image or as
 * a plain colour fill. nextColor hands out colours from a five-entry cycle based on the current
 * item count, so a new entry gets the shade for the slot it will fill.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.DIYCustomData
import com.android.youtao.cachito.databinding.ItemGarviVioStrengthBinding
import com.chad.library.adapter4.BaseQuickAdapter
import dev.utils.app.ResourceUtils

class GarviVioCustomStrengthAdapter : BaseQuickAdapter<DIYCustomData, GarviVioCustomStrengthAdapter.VH>() {


    private val colors = arrayOf("#A7846E", "#B5937F", "#C7A794", "#D5B6A5", "#E6C9B9")
    var emptyColor = "#CCCCCC"

    /**
     * The index is the item count modulo five; with 7 items this returns colors[2], so the shades
     * repeat every five entries.
     */
    val nextColor: String
        get() {
            val itemCount = itemCount
            return colors[itemCount % colors.size]
        }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: DIYCustomData?) {
        // An imgRes of -1 marks a colour-only entry, which is drawn from its color or from
        // emptyColor when color is null.
        if (null != item && item.imgRes == -1) {
            holder.binding.ivImg.setImageDrawable(ResourceUtils.getColorDrawable(item.color?:emptyColor))
        } else {
            // Otherwise the resource id is shown, and a null item passes 0.
            holder.binding.ivImg.setImageResource(item?.imgRes ?: 0)
        }
    }

    class VH(parent: ViewGroup, val binding: ItemGarviVioStrengthBinding = ItemGarviVioStrengthBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Shows DIY strength entries as image cells taken from each item's resource id. nextColor exposes
 * the same five-colour cycle, keyed on the current item count.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.DIYData
import com.android.youtao.cachito.databinding.ItemGarviVioStrengthBinding
import com.chad.library.adapter4.BaseQuickAdapter

class GarviVioStrengthAdapter : BaseQuickAdapter<DIYData, GarviVioStrengthAdapter.VH>() {
    private val colors = arrayOf("#A7846E", "#B5937F", "#C7A794", "#D5B6A5", "#E6C9B9")
    var emptyColor = "#CCCCCC"
    /**
     * With 0 items the first colour is returned, and with 5 items the cycle wraps back to the
     * first one.
     */
    val nextColor: String
        get() {
            val itemCount = itemCount
            return colors[itemCount % colors.size]
        }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: DIYData?) {

        // Unlike the custom adapter there is no colour-fill branch here, and a null item passes 0
        // as the resource.
        holder.binding.ivImg.setImageResource(item?.imgRes ?: 0)
    }

    /**
     * The secondary constructor inflates the cell layout against parent without attaching it.
     */
    class VH(parent: ViewGroup, val binding: ItemGarviVioStrengthBinding ) : RecyclerView.ViewHolder(binding.root) {
        constructor(parent: ViewGroup) : this(parent, ItemGarviVioStrengthBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}

/*
 * Shows a list of shipping addresses with one row each: the joined address line, the receiver name
 * and phone, and a default-address marker.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.youtao.cachito.data.ShippingAddress
import com.android.youtao.cachito.databinding.ListAddressItemBinding
import com.chad.library.adapter4.BaseQuickAdapter

class AddressListAdapter : BaseQuickAdapter<ShippingAddress, AddressListAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: ShippingAddress?) {
        // Each null field, or a null item, becomes an empty string. A null item therefore renders
        // a blank address and just the two-space separator.
        holder.binding.userAddress.text =
            (item?.provinceName ?: "") + (item?.cityName ?: "") + (item?.districtName ?: "") + (item?.addressDetail ?: "")
        holder.binding.userPhoneAndName.text = (item?.receiverName ?: "") + "  " + (item?.receiverPhone ?: "")
        // Only an isDefault of exactly true shows the marker. False or null uses GONE, so the
        // marker takes no space in the row.
        holder.binding.isDefaultAddress.visibility = if (item?.isDefault == true) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * The binding is inflated from the parent's context but not attached to the parent;
     * RecyclerView attaches the row itself.
     */
    class VH(
        parent: ViewGroup,
        val binding: ListAddressItemBinding = ListAddressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}

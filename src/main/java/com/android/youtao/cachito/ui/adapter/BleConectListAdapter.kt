/*
 * Lists BLE devices, showing each device's name in a formatted label and whether it is connected.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ItemBleConnectBinding
import com.chad.library.adapter4.BaseQuickAdapter

class BleConectListAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    class VH(parent: ViewGroup, val binding: ItemBleConnectBinding = ItemBleConnectBinding.inflate(LayoutInflater.from(parent.context),parent,false)): RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val holder = holder as VH
        // Items are typed Any and cast here, so each item must be a BleDevice or null; any other
        // type throws ClassCastException.
        val bleDevice = item as BleDevice?
        holder.binding.tvName.text = holder.binding.root.context.getString(R.string.fmt_manbu_pro_device,bleDevice?.bleName?:"")
        // Only a device whose isConnected is true shows the connected text; a null device gets the
        // tap to connect text.
        holder.binding.tvConnect.text = if (bleDevice?.isConnected == true)
            holder.binding.root.context.getString(R.string.mode_bluetooth_connected) else
            holder.binding.root.context.getString(R.string.ble_tap_to_connect)
    }
}

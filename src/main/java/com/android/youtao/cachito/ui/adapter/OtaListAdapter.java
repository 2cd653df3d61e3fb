/*
 * Lists BLE devices, one row per device, with the device's BLE name put into the
 * fmt_manbu_pro_device string. Each bind sets the row's tag and a new click listener. On click,
 * that listener reports the holder's current binding position and the device found through the
 * tag. setDeviceItems swaps the list and refreshes every row.
 */
package com.android.youtao.cachito.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.android.youtao.cachito.R;

import java.util.List;

public class OtaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<BleDevice> devices;

    public OnItemClick itemClickListener;

    public OtaListAdapter(List<BleDevice> devices) {
        this.devices = devices;
    }

    public List<BleDevice> getDeviceItems() {
        return devices;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceItemHolder modeItemHolder = (DeviceItemHolder) holder;
        // The name is placed in a localized format string, so the row text is that template with
        // the device's BLE name filled in.
        String str = modeItemHolder.itemView.getContext().getString(
                R.string.fmt_manbu_pro_device,
                devices.get(position).getBleName()
        );
        modeItemHolder.deviceName.setText(
                str
        );

        // The listener is replaced on every bind because the holder is reused for different
        // devices. Setting it here rather than in onCreateViewHolder lets it capture this holder.
        modeItemHolder.itemView.setTag(position);
        modeItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OtaListAdapter adapter = OtaListAdapter.this;
                if (adapter.itemClickListener != null) {
                    adapter.itemClickListener.handleItemClick(
                            holder.getBindingAdapterPosition(),
                            adapter.devices.get((int) view.getTag()));
                }
            }
        });
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_test_device_item, parent, false);

        return new DeviceItemHolder(view);
    }

    public void setDeviceItems(List<BleDevice> devices) {
        // Replaces the reference; the caller's list is used directly from now on.
        this.devices = devices;

        // Rebinds every visible row, so each row's tag and click listener are set again from the
        // new list.
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class DeviceItemHolder extends RecyclerView.ViewHolder {
        public final TextView deviceName;

        public DeviceItemHolder(@NonNull View itemView) {
            super(itemView);

            deviceName = itemView.findViewById(R.id.deviceNameTxt);
        }
    }

    public interface OnItemClick {
        void handleItemClick(int index, BleDevice device);
    }
}

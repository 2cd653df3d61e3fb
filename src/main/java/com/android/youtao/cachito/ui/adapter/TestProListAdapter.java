/*
 * Shows BleData entries in a RecyclerView. Each row holds the device's Bluetooth name, a distance
 * estimated from the entry's RSSI and a battery text. onCreateViewHolder inflates a
 * DeviceItemHolder row and onBindViewHolder fills it from the entry at that position. The list
 * reference is shared with callers through getDeviceItems and replaced by setDeviceItems, which
 * redraws every row. Row taps go to the OnItemClick listener set by setOnItemClick, together with
 * the entry's BleDevice.
 */
package com.android.youtao.cachito.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.data.BleData;
import com.android.youtao.cachito.utils.BTDistanceUtil;

import dev.utils.app.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class TestProListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getDeviceItems returns this same object, so a caller's changes to it alter what is shown.
     * Rows refresh only after a notify call, such as the one in setDeviceItems.
     */
    public List<BleData> devices;

    public OnItemClick itemClickListener;

    public TestProListAdapter(List<BleData> deviceItems) {
        this.devices = deviceItems;
    }

    public List<BleData> getDeviceItems() {
        return devices;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null by the time the RecyclerView asks for the count, or this line
        // throws NullPointerException.
        return devices.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_test_device_item, parent, false);
        return new DeviceItemHolder(itemView);
    }


    public class DeviceItemHolder extends RecyclerView.ViewHolder {
        public final TextView connectText;
        public final TextView batteryText;
        public final TextView deviceNameText;

        public DeviceItemHolder(@NonNull View itemView) {
            super(itemView);
            deviceNameText = itemView.findViewById(R.id.deviceNameTxt);
            connectText = itemView.findViewById(R.id.connectText);
            batteryText = itemView.findViewById(R.id.dianl);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DeviceItemHolder instances.
        DeviceItemHolder deviceHolder = (DeviceItemHolder) holder;

        deviceHolder.deviceNameText.setText(devices.get(position).getDevice().getBleName());
        Log.e("xxxx",devices.get(position).getPer()+"");

        // The pattern "#.00" always gives two decimals and drops a leading zero. For example, 0.5
        // formats as ".50" and 3.456 as "3.46".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");

        boolean isTest = devices.get(position).isTest();

        // The distance comes only from the entry's RSSI, so rows with equal RSSI show the same
        // distance.
        double len = BTDistanceUtil.Companion.getDistance(devices.get(position).getRssi());

        // Test entries show the connected-distance text in teal, and other entries a
        // tap-to-connect prompt in white. The battery text is the same in both branches.
        if(isTest){
            deviceHolder.connectText.setText(deviceHolder.itemView.getContext()
                    .getString(R.string.fmt_connected_distance, decimalFormat.format(len)));
            deviceHolder.connectText.setTextColor(ResourceUtils.getColor(R.color.teal_200));
            deviceHolder.batteryText.setText(deviceHolder.itemView.getContext()
                    .getString(R.string.fmt_battery_level, devices.get(position).getPer()));
        }else{
            deviceHolder.connectText.setText(deviceHolder.itemView.getContext()
                    .getString(R.string.fmt_tap_connect_distance, decimalFormat.format(len)));
            deviceHolder.connectText.setTextColor(ResourceUtils.getColor(R.color.white));
            deviceHolder.batteryText.setText(deviceHolder.itemView.getContext()
                    .getString(R.string.fmt_battery_level, devices.get(position).getPer()));
        }


        // The click listener reads this tag back to pick the entry, so the device it reports is
        // the one bound at this position.
        deviceHolder.itemView.setTag(position);

        // 设置点击事件透传
        deviceHolder.itemView.setOnClickListener(view -> {
            // 透传点击事件
            if (itemClickListener != null) {
                // The position passed comes from the holder's current binding position, while the
                // device comes from the tag stored at bind time.
                itemClickListener.handleItemClick(holder.getBindingAdapterPosition(), devices.get((Integer) view.getTag()).getDevice());
            }
        });

    }

    public void setDeviceItems(List<BleData> deviceItems) {
        this.devices = deviceItems;
        // The whole list reference is swapped, so the adapter cannot know which rows changed and
        // redraws them all.
        notifyDataSetChanged();
    }


    public interface OnItemClick {
        void handleItemClick(int position, BleDevice device);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.itemClickListener = onItemClick;
    }
}

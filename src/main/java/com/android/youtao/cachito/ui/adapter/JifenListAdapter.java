/*
 * Shows a list of Record rows, each with its display amount, its operation time and its type
 * description in three text views. onCreateViewHolder attaches no click listener to the rows. The
 * adapter reads the list passed to it, so the caller must notify it after changing that list.
 */
package com.android.youtao.cachito.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.data.CouponInfo;
import com.android.youtao.cachito.data.Record;

import java.util.List;

public class JifenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference; the adapter reads it on each count and bind and never changes it.
     */
    public final List<Record> records;

    public OnItemClick itemClickListener;

    public JifenListAdapter(List<Record> records) {
        this.records = records;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates DeviceItemHolder, so this cast always holds.
        DeviceItemHolder modeItemHolder = (DeviceItemHolder) holder;
        Record coupon = records.get(position);
        modeItemHolder.discount.setText(coupon.getShowAmount());
        // The startDate and expireDate views hold the operation time and the type description,
        // whatever their ids suggest.
        modeItemHolder.startDate.setText(coupon.getOperateDateTime());
        modeItemHolder.expireDate.setText(coupon.getTypeDesc());

        // Stored as the tag for symmetry with the other adapters, though no code in this adapter
        // reads it.
        modeItemHolder.itemView.setTag(position);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_jifen_item, parent, false);

        return new DeviceItemHolder(view);
    }

    public void setOnItemClick(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class DeviceItemHolder extends RecyclerView.ViewHolder {
        public final TextView discount;

        public final TextView expireDate;
        public final TextView startDate;

        public DeviceItemHolder(@NonNull View itemView) {
            super(itemView);

            discount = itemView.findViewById(R.id.discountTv);
            expireDate = itemView.findViewById(R.id.expireDateTime);
            startDate = itemView.findViewById(R.id.startDateTime);
        }
    }

    public interface OnItemClick {
        void handleItemClick(int index, CouponInfo coupon);
    }
}

/*
 * Adapter for a ranking table. Position 0 is a header row with localized column titles and a
 * hidden icon. Each later position n shows items[n - 1] with rank n, the device name, a formatted
 * gc count and an icon loaded by Glide. Every row reports its adapter position on click, so the
 * header's index is 0 and the listener must subtract 1 to reach items. Header and data rows share
 * one layout and holder type, so each branch of onBindViewHolder must set every view it uses.
 */
package com.android.youtao.cachito.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.data.DeviceDkaItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DakaListAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, so the header row is always present even when this list is empty, and
     * getItemCount is then 1.
     */
    public final List<DeviceDkaItem> items;

    public OnItemClick itemClickListener;

    public DakaListAdapter(List<DeviceDkaItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // one extra row for the header
        return items.size() + 1;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModeItemHolder modeItemHolder = (ModeItemHolder) holder;

        if (position == 0) {
            String rank = modeItemHolder.itemView.getContext().getString(R.string.daka_item_rank);
            modeItemHolder.listNo.setText(rank);
            String device = modeItemHolder.itemView.getContext().getString(R.string.daka_header_product);
            modeItemHolder.deviceName.setText(device);
            String gc = modeItemHolder.itemView.getContext().getString(R.string.daka_header_gc_count);
            modeItemHolder.gcCount.setText(gc);
            // INVISIBLE keeps the icon's space, so the header's text columns line up with the data
            // rows below.
            modeItemHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            // For example, position 3 shows items.get(2) and its rank text is "3", because the
            // header takes position 0.
            DeviceDkaItem deviceDkaItem = items.get(position - 1);
            modeItemHolder.deviceName.setText(deviceDkaItem.getDevice_name());
            modeItemHolder.listNo.setText(position + "");
            String count = modeItemHolder.itemView.getContext()
                    .getString(R.string.fmt_gc_times, deviceDkaItem.getGc_count());
            modeItemHolder.gcCount.setText(count);

            ImageView imageView = modeItemHolder.icon;
            // Holders are reused between header and data rows, so the icon must be made visible
            // again after a header bind hid it.
            imageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions =
                    new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new FitCenter());

            Glide.with(modeItemHolder.itemView)
                    .load(deviceDkaItem.getIcon_url())
                    .apply(requestOptions)
                    .into(imageView);
        }

        // The header also gets a tag (0), so clicking it reaches the listener with index 0.
        modeItemHolder.itemView.setTag(position);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_daka_item, parent, false);
        // The lambda reads itemClickListener at click time, so a listener set after the rows are
        // created still receives clicks.
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The index is the adapter position, not the index into items: 0 is the header and
                // n maps to items.get(n - 1).
                itemClickListener.handleItemClick(v, (int) v.getTag());
            }
        });

        return new ModeItemHolder(view);
    }

    public void setOnItemClick(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ModeItemHolder extends RecyclerView.ViewHolder {
        public final TextView deviceName;
        public final TextView gcCount;
        public final TextView listNo;
        public final ImageView icon;

        public ModeItemHolder(@NonNull View itemView) {
            super(itemView);

            deviceName = itemView.findViewById(R.id.deviceName);
            gcCount = itemView.findViewById(R.id.gcCountTv);
            listNo = itemView.findViewById(R.id.listNo);

            icon = itemView.findViewById(R.id.dada_icon);
        }
    }

    public interface OnItemClick {
        void handleItemClick(View view, int index);
    }
}

/*
 * RecyclerView adapter that shows AIModeItem rows. Each row shows the name, the English name and a
 * picture that Glide crops to 56dp with 27dp rounded corners. The adapter itself is the click and
 * long-click listener for every row view. Binding stores the row position in the view's tag, and
 * both handlers read that tag back to look up the item and pass it to OnItemClick. setRemoteItems
 * swaps the list without notifying, so the caller must refresh the adapter afterwards.
 */
package com.android.youtao.cachito.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.data.AIModeItem;
import com.android.youtao.cachito.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AiListAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The list passed in is kept by reference, so changes the caller makes to it show up here once
     * the adapter is notified.
     */
    public List<AIModeItem> items;

    /**
     * May be null, in which case clicks and long presses do nothing except that long presses are
     * still consumed.
     */
    public OnItemClick itemClickListener;

    public AiListAdapter(List<AIModeItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<AIModeItem> getRemoteItems() {
        return items;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RemoteItemHolder remoteItemHolder = (RemoteItemHolder) holder;
        AIModeItem remoteItem = items.get(position);
        remoteItemHolder.name.setText(remoteItem.getName());
        remoteItemHolder.description.setText(remoteItem.getEn_name());

        // A 27dp radius on a 56dp image leaves 2dp of straight edge per side (56 - 2 × 27), so the
        // avatar looks almost round.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 27));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners)
                .override(
                        DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 56),
                        DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 56)
                );

        ImageView imageView = remoteItemHolder.avatar;
        Glide.with(imageView)
                .load(remoteItem.getPic())
                .apply(options)
                .into(imageView);

        // The tag is the position at bind time, and both click handlers depend on it, so a row
        // reports a stale index until it is rebound after the list changes.
        remoteItemHolder.itemView.setTag(position);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the root's layout_width and layout_height from the XML are not
        // applied, and RecyclerView gives the row default layout parameters.
        View view = View.inflate(parent.getContext(), R.layout.list_ai_item, null);

        //设置点击事件
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        return new RemoteItemHolder(view);
    }

    @Override
    public final void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is set in onBindViewHolder, which runs before a row is shown, so a clickable
            // row always has an Integer tag here.
            int i = (int) v.getTag();

            itemClickListener.handleItemClick(v, items.get(i));
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (itemClickListener != null) {
            int i = (int) v.getTag();

            itemClickListener.handleLongItemClick(v, items.get(i));
        }
        // Returning true consumes the long press, so lifting the finger does not also deliver
        // onClick for the same press.
        return true;
    }

    /**
     * Can be called at any time because the handlers read the field on each click; passing null
     * turns click handling off.
     */
    public void setOnItemClick(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only swaps the reference; without a following notify call, the rows on screen and the tags
     * still match the old list.
     */
    public void setRemoteItems(List<AIModeItem> items) {
        this.items = items;
    }

    public class RemoteItemHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final TextView name;
        public final TextView description;

        public RemoteItemHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.aiAvatarIcon);
            description = itemView.findViewById(R.id.tvAiDes);
            name = itemView.findViewById(R.id.tvAiName);
        }
    }


    public interface OnItemClick {
        void handleItemClick(View view, AIModeItem data);
        void handleLongItemClick(View view, AIModeItem data);
    }
}

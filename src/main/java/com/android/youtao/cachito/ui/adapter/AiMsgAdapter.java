/*
 * Chat adapter for AIMsgItem: an item with empty aiText is drawn as the user's own message on the
 * right, and any other item as an AI message on the left. An AI message not yet marked displayed
 * is typed out one character every 50ms by a main-thread Handler owned by the holder. When typing
 * completes, the item is marked displayed, so later binds show the full text at once. Each bind
 * first cancels the holder's pending typing steps, because holders are reused for other messages.
 * Row clicks pass through the position tag to OnItemClick.
 */
package com.android.youtao.cachito.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.data.AIMsgItem;
import com.android.youtao.cachito.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AiMsgAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Shared with the caller, and the holder writes the displayed flag back into these items when
     * typing ends.
     */
    public final List<AIMsgItem> messages;

    public OnItemClick itemClickListener;

    public AiMsgAdapter(List<AIMsgItem> messages) {
        new Handler();

        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RemoteItemHolder remoteItemHolder = (RemoteItemHolder) holder;
        // A reused holder may still have steps queued for its previous message. Those steps read
        // pendingText and could write the old text into aiName over the new message, so they are
        // cleared first.
        remoteItemHolder.typingHandler.removeCallbacksAndMessages(null);
        AIMsgItem remoteItem = messages.get(position);
        Log.e("remoteItem", remoteItem.getAiText());

        // The side is chosen only from aiText: an item with both texts set is shown as an AI
        // message, and its selfText is ignored.
        if (remoteItem.getAiText().isEmpty()) {
            remoteItemHolder.leftView.setVisibility(View.GONE);
            remoteItemHolder.rightView.setVisibility(View.VISIBLE);

            String selfText = remoteItem.getSelfText();
            remoteItemHolder.selfText.setText(selfText);

            // An 18dp radius on a 36dp image makes the icon a full circle.
            RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 18));
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners)
                    .override(
                            DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 36),
                            DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 36)
                    );

            ImageView imageView = remoteItemHolder.selfIcon;
            Glide.with(imageView)
                    .load(remoteItem.getSelfIcon())
                    .apply(options)
                    .into(imageView);
        } else {
            remoteItemHolder.rightView.setVisibility(View.GONE);
            remoteItemHolder.leftView.setVisibility(View.VISIBLE);

            // The flag is set only when typing finishes, so if a row is rebound before then, the
            // message starts typing again from an empty line.
            if (!remoteItem.getDisplayed()) {
                // Typing resumes from aiName's current length, so clearing it restarts from the
                // first character. For "Hi", the steps give "H" at once, "Hi" after 50ms, and a
                // third step at 100ms marks the item displayed.
                remoteItemHolder.aiName.setText("");
                remoteItemHolder.pendingText = remoteItem.getAiText();
                remoteItemHolder.animateTyping();
            } else {
                String aiText = remoteItem.getAiText();
                // A message already typed out appears whole, with no animation.
                remoteItemHolder.aiName.setText(aiText);
            }

            RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 18));
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners)
                    .override(
                            DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 36),
                            DensityUtil.dip2px(remoteItemHolder.itemView.getContext(), 36)
                    );

            ImageView imageView = remoteItemHolder.aiAvatar;
            Glide.with(imageView)
                    .load(remoteItem.getAiIcon())
                    .apply(options)
                    .into(imageView);
        }

        // Read back in onClick as the index into messages, so it is only correct while the list
        // has not shifted since this bind.
        remoteItemHolder.itemView.setTag(position);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the XML layout parameters of
        // the row without adding it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ai_msg_item, parent, false);

        //设置点击事件
        view.setOnClickListener(this);

        return new RemoteItemHolder(view);
    }

    @Override
    public final void onClick(View v) {
        if (itemClickListener != null) {
            int i = (int) v.getTag();

            itemClickListener.handleItemClick(v, messages.get(i));
        }
    }

    public void setOnItemClick(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class RemoteItemHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_STATE = 0;

        public final ImageView aiAvatar;
        public final TextView aiName;

        public final ImageView selfIcon;
        public final TextView selfText;

        /**
         * Target text for the typing animation, kept between steps because each step reads it
         * again; only AI messages that are not yet displayed set it.
         */
        public String pendingText;

        /**
         * One Handler per holder lets a rebind cancel only this row's typing with
         * removeCallbacksAndMessages(null). The main looper makes the delayed steps run on the UI
         * thread, where aiName may be changed.
         */
        private final Handler typingHandler = new Handler(Looper.getMainLooper());

        public final LinearLayout leftView;
        public final LinearLayout rightView;

        public RemoteItemHolder(@NonNull View itemView) {
            super(itemView);

            aiAvatar = itemView.findViewById(R.id.aiAvatarIcon);
            aiName = itemView.findViewById(R.id.tvAiName);

            selfIcon = itemView.findViewById(R.id.selfIcon);
            selfText = itemView.findViewById(R.id.selfText);

            leftView = itemView.findViewById(R.id.leftView);
            rightView = itemView.findViewById(R.id.rightView);
        }

        /**
         * Progress is not counted separately: the length of aiName's current text is the index of
         * the next character, so every call adds exactly one character until the lengths match.
         */
        public final void animateTyping() {
            if (pendingText == null) return;

            if (aiName.getText().length() < pendingText.length()) {
                aiName.setText(
                        pendingText.substring(0, aiName.getText().length() + 1)
                );
                // Schedule the next character update after 50ms
                typingHandler.postDelayed(new RemoteHolderRunnable(this), 50);
            } else {
                // Animation complete.
                AiMsgAdapter adapter = (AiMsgAdapter) getBindingAdapter();
                // Only valid while the holder is still bound. A recycled holder has no adapter or
                // position (NO_POSITION), so nothing is marked then.
                int p = getBindingAdapterPosition();
                if (adapter == null || p == RecyclerView.NO_POSITION) return;
                // This writes into the item at the current binding position, so the next bind of
                // that row takes the no-animation branch.
                adapter.messages.get(p).setDisplayed(true);
            }
        }
    }

    public interface OnItemClick {
        void handleItemClick(View view, AIMsgItem info);
    }
}

/*
 * Gives typed access to the item_discover_mode_list_1 tree. inflate builds the tree, attaches it
 * on request, and passes the root to bind. bind resolves five views by ID in a fixed order and
 * throws NullPointerException naming the first it cannot find. Callers read iv_play, tv_name,
 * tv_time, iv_like and tv_like through the fields and the root through getRoot.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the item_discover_mode_list_1 layout: a shared mode without waveforms.
 */
public final class ItemDiscoverModeList1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the five view fields is set once by the private constructor, which only bind reaches
   * after all lookups returned non-null.
   */
  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvLike;

  private ItemDiscoverModeList1Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlay, @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull ImageView ivLike, @NonNull TextView tvLike) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.ivLike = ivLike;
    this.tvLike = tvLike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverModeList1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverModeList1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here; adding the root by hand
    // afterwards keeps root as the layout's own root for bind.
    View root = inflater.inflate(R.layout.item_discover_mode_list_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverModeList1Binding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Example: if only iv_like is absent, the first three lookups succeed, the block exits here,
      // and tv_like is never searched for.
      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      return new ItemDiscoverModeList1Binding((LinearLayout) rootView, ivPlay, tvName, tvTime, ivLike, tvLike);
    }
    // The name follows the package:id/entry form, so that case reports the iv_like entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

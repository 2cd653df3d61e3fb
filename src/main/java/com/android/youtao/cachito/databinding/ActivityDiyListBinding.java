/*
 * Gives typed access to the activity_diy_list views: a back icon, two text buttons and two
 * RecyclerViews. inflate builds the tree and calls bind. bind checks the five ids in a fixed order
 * and either returns a binding holding all of them or throws, naming the first one not found.
 * Fields are final and assigned once, so a binding keeps the views of the tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the activity_diy_list layout: the custom and the collected DIY lists.
 */
public final class ActivityDiyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView newAddBtn;

  @NonNull
  public final TextView tvGetMode;

  /**
   * The two RecyclerViews are separate views; this class sets no adapter or layout manager on
   * either.
   */
  @NonNull
  public final RecyclerView rvCustom;

  @NonNull
  public final RecyclerView rvCollect;

  private ActivityDiyListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView newAddBtn, @NonNull TextView tvGetMode, @NonNull RecyclerView rvCustom, @NonNull RecyclerView rvCollect) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.newAddBtn = newAddBtn;
    this.tvGetMode = tvGetMode;
    this.rvCustom = rvCustom;
    this.rvCollect = rvCollect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is returned without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params. attachToRoot stays false, so the add
    // below is the single place the root joins parent.
    View root = inflater.inflate(R.layout.activity_diy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyListBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.newAddBtn;
      TextView newAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (newAddBtn == null) {
        break missingId;
      }

      // Resource ids keep the layout's spelling (tv_get_mode) while the field is tvGetMode;
      // renaming the id in the layout means changing it here too.
      id = R.id.tv_get_mode;
      TextView tvGetMode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetMode == null) {
        break missingId;
      }

      id = R.id.rv_custom;
      RecyclerView rvCustom = ViewBindings.findChildViewById(rootView, id);
      if (rvCustom == null) {
        break missingId;
      }

      id = R.id.rv_collect;
      RecyclerView rvCollect = ViewBindings.findChildViewById(rootView, id);
      if (rvCollect == null) {
        break missingId;
      }

      return new ActivityDiyListBinding((LinearLayout) rootView, ivBack, newAddBtn, tvGetMode, rvCustom, rvCollect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

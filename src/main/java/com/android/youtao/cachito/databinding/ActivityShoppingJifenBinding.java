/*
 * Wraps an inflated activity_shopping_jifen layout, holding a back image and a RecyclerView under
 * a LinearLayout root. inflate builds the tree, and bind looks up the two views by ID, backBtn
 * first, throwing a NullPointerException with the resource name of the first one absent.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of activity_shopping_jifen (points records).
 */
public final class ActivityShoppingJifenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final RecyclerView youhuiList;

  /**
   * Called only from bind, after both lookups have returned non-null views.
   */
  private ActivityShoppingJifenBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull RecyclerView youhuiList) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.youhuiList = youhuiList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingJifenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingJifenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_shopping_jifen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingJifenBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.youhuiList;
      RecyclerView youhuiList = ViewBindings.findChildViewById(rootView, id);
      if (youhuiList == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown.
      return new ActivityShoppingJifenBinding((LinearLayout) rootView, backBtn, youhuiList);
    }
    // If both views are absent, only backBtn is named, since the block exits at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to four views under the activity_shopping_wuliu root: a back button, two
 * TextViews and the RecyclerView wuliuList. Callers use inflate to create the hierarchy or bind to
 * wrap one that exists. Both paths end in bind, which requires all four views and throws naming
 * the first one it cannot find.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of activity_shopping_wuliu (logistics of one order).
 */
public final class ActivityShoppingWuliuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TextView shippingState;

  @NonNull
  public final TextView tvExpressNo;

  /**
   * Only the RecyclerView is bound here. It shows no items until an adapter and a layout manager
   * are set on it elsewhere.
   */
  @NonNull
  public final RecyclerView wuliuList;

  private ActivityShoppingWuliuBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull TextView shippingState, @NonNull TextView tvExpressNo, @NonNull RecyclerView wuliuList) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.shippingState = shippingState;
    this.tvExpressNo = tvExpressNo;
    this.wuliuList = wuliuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingWuliuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingWuliuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so root is the layout root that bind expects. Adding to the parent
    // happens afterwards, and only when asked.
    View root = inflater.inflate(R.layout.activity_shopping_wuliu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingWuliuBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id kept for the error message.
    int id;
    // For example, if tvExpressNo is missing, backBtn and shippingState are found, the block exits
    // at the third lookup with id set to tvExpressNo, and wuliuList is never looked up.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.shippingState;
      TextView shippingState = ViewBindings.findChildViewById(rootView, id);
      if (shippingState == null) {
        break missingId;
      }

      id = R.id.tvExpressNo;
      TextView tvExpressNo = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressNo == null) {
        break missingId;
      }

      id = R.id.wuliuList;
      RecyclerView wuliuList = ViewBindings.findChildViewById(rootView, id);
      if (wuliuList == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be the layout's LinearLayout root.
      return new ActivityShoppingWuliuBinding((LinearLayout) rootView, backBtn, shippingState, tvExpressNo, wuliuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the order-list layout's back button, tab strip and pager into typed fields over a
 * LinearLayout root, along the same inflate-then-bind path as the other bindings here. bind looks
 * up the three views in order and throws on the first one it cannot find, naming its id.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.youtao.cachito.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of activity_shopping_order_list: the status tabs and their pager.
 */
public final class ActivityShoppingOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * Found independently of tabLayout; nothing here links tabs to pages, so any such wiring has to
   * happen after bind returns.
   */
  @NonNull
  public final ViewPager2 orderTabPager;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityShoppingOrderListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull ViewPager2 orderTabPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.orderTabPager = orderTabPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the layout's own root, then adds it by hand only
    // when asked. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_shopping_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingOrderListBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id kept for the error message.
    int id;
    // For example, a layout that has tabLayout but no orderTabPager leaves the block at the second
    // lookup. The message names orderTabPager, and tabLayout is never searched.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.orderTabPager;
      ViewPager2 orderTabPager = ViewBindings.findChildViewById(rootView, id);
      if (orderTabPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast means bind must be given the layout's LinearLayout root, not one of its children.
      return new ActivityShoppingOrderListBinding((LinearLayout) rootView, backBtn, orderTabPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

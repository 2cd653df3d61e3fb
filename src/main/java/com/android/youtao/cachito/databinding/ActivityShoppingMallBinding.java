/*
 * Wraps an inflated activity_shopping_mall layout under a LinearLayout root: a back image, a
 * Material TabLayout, a FrameLayout with a count TextView, and a ViewPager2. inflate creates the
 * tree and hands the root to bind. bind resolves the five views by ID in that order and throws a
 * NullPointerException naming the first ID not found. Only after all five succeed is the private
 * constructor called.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_shopping_mall that the code uses.
 */
public final class ActivityShoppingMallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout flShoppingCart;

  @NonNull
  public final TextView tvCartCount;

  @NonNull
  public final ViewPager2 mallPage;

  /**
   * Each argument has been null-checked in bind, so the public fields are never null.
   */
  private ActivityShoppingMallBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull TabLayout tabLayout, @NonNull FrameLayout flShoppingCart, @NonNull TextView tvCartCount, @NonNull ViewPager2 mallPage) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.tabLayout = tabLayout;
    this.flShoppingCart = flShoppingCart;
    this.tvCartCount = tvCartCount;
    this.mallPage = mallPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params without attaching. addView
    // below then attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_shopping_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingMallBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // fl_shopping_cart and tv_cart_count are also bound by the mall detail binding; each binding
      // searches only beneath its own root.
      id = R.id.fl_shopping_cart;
      FrameLayout flShoppingCart = ViewBindings.findChildViewById(rootView, id);
      if (flShoppingCart == null) {
        break missingId;
      }

      id = R.id.tv_cart_count;
      TextView tvCartCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCartCount == null) {
        break missingId;
      }

      id = R.id.mallPage;
      ViewPager2 mallPage = ViewBindings.findChildViewById(rootView, id);
      if (mallPage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new ActivityShoppingMallBinding((LinearLayout) rootView, backBtn, tabLayout, flShoppingCart, tvCartCount, mallPage);
    }
    // Example: if tabLayout is missing, id stays R.id.tabLayout and the message ends with a name
    // of the form package:id/tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

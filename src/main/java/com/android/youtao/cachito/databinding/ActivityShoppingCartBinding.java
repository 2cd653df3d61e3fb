/*
 * Wraps an inflated activity_shopping_cart layout: a back image, a StateLayout from the
 * com.drake.statelayout library, a RecyclerView and five text views under a root LinearLayout.
 * Both inflate overloads defer to bind. bind finds each view by ID in a fixed sequence and fails
 * fast with a NullPointerException naming the first absent ID, or else builds the holder. The root
 * is kept private behind getRoot, and the other views are public final fields set once.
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

import com.drake.statelayout.StateLayout;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_shopping_cart that the code uses.
 */
public final class ActivityShoppingCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvSubtotal;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvCouponDiscount;

  @NonNull
  public final TextView tvTotal;

  /**
   * Typed as TextView rather than a button class, so any TextView subclass with ID btn_submit
   * satisfies bind.
   */
  @NonNull
  public final TextView btnSubmit;

  /**
   * Only bind calls this, with every view already checked for null.
   */
  private ActivityShoppingCartBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull StateLayout stateLayout, @NonNull RecyclerView rvData, @NonNull TextView tvSubtotal, @NonNull TextView tvCouponTitle, @NonNull TextView tvCouponDiscount, @NonNull TextView tvTotal, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.stateLayout = stateLayout;
    this.rvData = rvData;
    this.tvSubtotal = tvSubtotal;
    this.tvCouponTitle = tvCouponTitle;
    this.tvCouponDiscount = tvCouponDiscount;
    this.tvTotal = tvTotal;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params suited to the
    // parent. The explicit addView then attaches it, so a null parent with attachToParent true
    // throws.
    View root = inflater.inflate(R.layout.activity_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingCartBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // The iv_back ID is also bound in the free-config-remote layout's binding; searching only
      // under this root keeps the two apart.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.tv_subtotal;
      TextView tvSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotal == null) {
        break missingId;
      }

      id = R.id.tv_coupon_title;
      TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tv_coupon_discount;
      TextView tvCouponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponDiscount == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      // The lookup casts to TextView, so a view with this ID of an unrelated type throws
      // ClassCastException rather than breaking out.
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new ActivityShoppingCartBinding((LinearLayout) rootView, ivBack, stateLayout, rvData, tvSubtotal, tvCouponTitle, tvCouponDiscount, tvTotal, btnSubmit);
    }
    // Example: a root whose list lacks the rv_data ID leaves id at R.id.rv_data. The thrown
    // message is the fixed prefix followed by a name of the form package:id/rv_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

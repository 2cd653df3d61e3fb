/*
 * Wraps one inflated coupon row so callers reach its five child views through typed final fields
 * instead of repeated lookups. Either inflate method builds the view tree from list_coupon_item
 * and hands the root to bind. bind finds each child by ID in a fixed order and constructs the
 * binding only when all are present; a missing child ends in a NullPointerException naming that
 * ID. getRoot returns the same FrameLayout that bind received.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the list_coupon_item layout: value, threshold and dates of a coupon.
 */
public final class ListCouponItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemContent;

  @NonNull
  public final TextView discountTv;

  @NonNull
  public final TextView discountDesc;

  @NonNull
  public final TextView startDateTime;

  @NonNull
  public final TextView expireDateTime;

  /**
   * Private, so a binding only exists after bind has found every view; each argument is stored as
   * given.
   */
  private ListCouponItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout itemContent, @NonNull TextView discountTv, @NonNull TextView discountDesc, @NonNull TextView startDateTime, @NonNull TextView expireDateTime) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.discountTv = discountTv;
    this.discountDesc = discountDesc;
    this.startDateTime = startDateTime;
    this.expireDateTime = expireDateTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML have no parent to resolve against,
    // and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; a non-null parent only supplies layout
    // parameters for the root, and the following addView does the attaching. attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.list_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCouponItemBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.itemContent;
      // findChildViewById searches the children of rootView, so the root itself is never matched.
      LinearLayout itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.discountTv;
      TextView discountTv = ViewBindings.findChildViewById(rootView, id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.discountDesc;
      TextView discountDesc = ViewBindings.findChildViewById(rootView, id);
      if (discountDesc == null) {
        break missingId;
      }

      id = R.id.startDateTime;
      TextView startDateTime = ViewBindings.findChildViewById(rootView, id);
      if (startDateTime == null) {
        break missingId;
      }

      id = R.id.expireDateTime;
      TextView expireDateTime = ViewBindings.findChildViewById(rootView, id);
      if (expireDateTime == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type passed to
      // bind throws ClassCastException here.
      return new ListCouponItemBinding((FrameLayout) rootView, itemContent, discountTv, discountDesc, startDateTime, expireDateTime);
    }
    // Example: if discountDesc is absent, itemContent and discountTv were found, id holds
    // R.id.discountDesc, and the message ends with the full resource name in the form
    // package:id/discountDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

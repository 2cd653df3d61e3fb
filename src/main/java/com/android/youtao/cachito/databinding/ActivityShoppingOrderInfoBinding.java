/*
 * Wraps the order-detail layout so callers reach twenty-four views under its root through typed
 * final fields instead of repeated lookups. Callers start at either inflate overload, which
 * inflates the layout and hands its root to bind, or at bind directly when a hierarchy already
 * exists. bind looks each view up by resource id in field order and builds the object only when
 * all are found. The first miss ends the walk with a NullPointerException naming that id. Once
 * built, the object holds no mutable state: every field is final and refers into the hierarchy
 * returned by getRoot.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.drake.statelayout.StateLayout;

/**
 * Holds the views of activity_shopping_order_info (order detail).
 */
public final class ActivityShoppingOrderInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind produces it by casting the view it was given, so that view
   * must itself be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnCancelAftersale;

  @NonNull
  public final AppCompatButton btnChangeAddress;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatButton btnPay;

  @NonNull
  public final AppCompatButton btnRefund;

  @NonNull
  public final AppCompatImageView ivPayTypeNext;

  @NonNull
  public final LinearLayout layoutPayComplete;

  @NonNull
  public final LinearLayout layoutToPay;

  @NonNull
  public final LinearLayout layoutWuliu;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final TextView payTime;

  /**
   * A RelativeLayout in this layout. The pay binding in this document declares a field of the same
   * name as a LinearLayout, so code written against one does not fit the other.
   */
  @NonNull
  public final RelativeLayout rlPayType;

  @NonNull
  public final RecyclerView rvGoods;

  /**
   * Comes from the statelayout library, not the platform. The layout must declare that class under
   * this id, or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView tvDiscountCouponAmount;

  @NonNull
  public final TextView tvDiscountIntegralAmount;

  @NonNull
  public final TextView tvPayAmount;

  @NonNull
  public final TextView tvPayTypeDesc;

  @NonNull
  public final TextView userAddress;

  @NonNull
  public final TextView userPhoneAndName;

  /**
   * Private, so the only source of instances is bind, which passes views already checked for null.
   * Many neighbouring parameters share a type, such as the six AppCompatButtons or the final run
   * of TextViews, so a swapped argument in bind's last call would still compile and bind the wrong
   * view.
   */
  private ActivityShoppingOrderInfoBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnCancelAftersale, @NonNull AppCompatButton btnChangeAddress, @NonNull AppCompatButton btnConfirm, @NonNull AppCompatButton btnPay, @NonNull AppCompatButton btnRefund, @NonNull AppCompatImageView ivPayTypeNext, @NonNull LinearLayout layoutPayComplete, @NonNull LinearLayout layoutToPay, @NonNull LinearLayout layoutWuliu, @NonNull TextView orderId, @NonNull TextView orderStatus, @NonNull TextView orderTime, @NonNull TextView payTime, @NonNull RelativeLayout rlPayType, @NonNull RecyclerView rvGoods, @NonNull StateLayout stateLayout, @NonNull TextView tvDiscountCouponAmount, @NonNull TextView tvDiscountIntegralAmount, @NonNull TextView tvPayAmount, @NonNull TextView tvPayTypeDesc, @NonNull TextView userAddress, @NonNull TextView userPhoneAndName) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnCancel = btnCancel;
    this.btnCancelAftersale = btnCancelAftersale;
    this.btnChangeAddress = btnChangeAddress;
    this.btnConfirm = btnConfirm;
    this.btnPay = btnPay;
    this.btnRefund = btnRefund;
    this.ivPayTypeNext = ivPayTypeNext;
    this.layoutPayComplete = layoutPayComplete;
    this.layoutToPay = layoutToPay;
    this.layoutWuliu = layoutWuliu;
    this.orderId = orderId;
    this.orderStatus = orderStatus;
    this.orderTime = orderTime;
    this.payTime = payTime;
    this.rlPayType = rlPayType;
    this.rvGoods = rvGoods;
    this.stateLayout = stateLayout;
    this.tvDiscountCouponAmount = tvDiscountCouponAmount;
    this.tvDiscountIntegralAmount = tvDiscountIntegralAmount;
    this.tvPayAmount = tvPayAmount;
    this.tvPayTypeDesc = tvPayTypeDesc;
    this.userAddress = userAddress;
    this.userPhoneAndName = userPhoneAndName;
  }

  /**
   * Returns the same root on every call. The narrowed LinearLayout return type overrides the View
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached and gets no layout params
    // generated for a parent.
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent is dereferenced to add the root.
   * The parent still goes to the inflater when not attaching, so the root's layout params match
   * that parent's type.
   */
  @NonNull
  public static ActivityShoppingOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added afterwards. The reason is that inflating
    // with attach true returns the parent rather than the layout root, and bind needs the layout
    // root.
    View root = inflater.inflate(R.layout.activity_shopping_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a freshly inflated tree and an existing one share the same
    // checks and the same failure.
    return bind(root);
  }

  /**
   * Treats every view as required; none is optional. Each lookup is generic and cast to the
   * local's type, so a view of an incompatible class fails with a ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public static ActivityShoppingOrderInfoBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id kept for the error message.
    int id;
    // For example, if both btn_pay and rv_goods are absent, the walk stops at btn_pay because it
    // comes first. The message names only btn_pay, and rv_goods is never looked up.
    missingId: {
      id = R.id.backBtn;
      // Searches the children of rootView and their descendants, not rootView itself, so the
      // root's own id cannot satisfy any of these lookups.
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cancel_aftersale;
      AppCompatButton btnCancelAftersale = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAftersale == null) {
        break missingId;
      }

      id = R.id.btn_change_address;
      AppCompatButton btnChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAddress == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      AppCompatButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btn_refund;
      AppCompatButton btnRefund = ViewBindings.findChildViewById(rootView, id);
      if (btnRefund == null) {
        break missingId;
      }

      id = R.id.iv_pay_type_next;
      AppCompatImageView ivPayTypeNext = ViewBindings.findChildViewById(rootView, id);
      if (ivPayTypeNext == null) {
        break missingId;
      }

      id = R.id.layout_pay_complete;
      LinearLayout layoutPayComplete = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayComplete == null) {
        break missingId;
      }

      id = R.id.layout_to_pay;
      LinearLayout layoutToPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutToPay == null) {
        break missingId;
      }

      id = R.id.layout_wuliu;
      LinearLayout layoutWuliu = ViewBindings.findChildViewById(rootView, id);
      if (layoutWuliu == null) {
        break missingId;
      }

      id = R.id.orderId;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.orderTime;
      TextView orderTime = ViewBindings.findChildViewById(rootView, id);
      if (orderTime == null) {
        break missingId;
      }

      id = R.id.payTime;
      TextView payTime = ViewBindings.findChildViewById(rootView, id);
      if (payTime == null) {
        break missingId;
      }

      id = R.id.rlPayType;
      RelativeLayout rlPayType = ViewBindings.findChildViewById(rootView, id);
      if (rlPayType == null) {
        break missingId;
      }

      id = R.id.rv_goods;
      RecyclerView rvGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tv_discount_coupon_amount;
      TextView tvDiscountCouponAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountCouponAmount == null) {
        break missingId;
      }

      id = R.id.tv_discount_integral_amount;
      TextView tvDiscountIntegralAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountIntegralAmount == null) {
        break missingId;
      }

      id = R.id.tv_pay_amount;
      TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAmount == null) {
        break missingId;
      }

      id = R.id.tv_pay_Type_desc;
      TextView tvPayTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTypeDesc == null) {
        break missingId;
      }

      id = R.id.userAddress;
      TextView userAddress = ViewBindings.findChildViewById(rootView, id);
      if (userAddress == null) {
        break missingId;
      }

      id = R.id.userPhoneAndName;
      TextView userPhoneAndName = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneAndName == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The cast relies on rootView being a
      // LinearLayout, which none of the lookups checked.
      return new ActivityShoppingOrderInfoBinding((LinearLayout) rootView, backBtn, btnCancel, btnCancelAftersale, btnChangeAddress, btnConfirm, btnPay, btnRefund, ivPayTypeNext, layoutPayComplete, layoutToPay, layoutWuliu, orderId, orderStatus, orderTime, payTime, rlPayType, rvGoods, stateLayout, tvDiscountCouponAmount, tvDiscountIntegralAmount, tvPayAmount, tvPayTypeDesc, userAddress, userPhoneAndName);
    }
    // id still holds the failed lookup's value, and getResourceName turns it into the full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces here at bind time, not later as a null field read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

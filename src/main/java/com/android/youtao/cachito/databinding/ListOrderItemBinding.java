/*
 * Binds one order row of list_order_item: four AppCompatButtons, an order ID text, a status text
 * and a nested RecyclerView. Both inflate methods inflate the layout unattached and pass the root
 * to bind, which checks seven child IDs in a fixed order. The binding is constructed only when all
 * seven exist. The first absent view aborts with a NullPointerException holding its resource name,
 * so a layout edit that drops or renames any of these IDs makes every inflate fail.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of list_order_item: one order row with its goods pictures and action buttons.
 */
public final class ListOrderItemBinding implements ViewBinding {
  /**
   * Private root; callers add or reuse it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnCancelAftersale;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatButton btnPay;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final RecyclerView rvOrderItem;

  @NonNull
  public final TextView tvOrderStatus;

  /**
   * Private so every instance has passed bind's checks; arguments are stored unchanged.
   */
  private ListOrderItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnCancelAftersale, @NonNull AppCompatButton btnConfirm, @NonNull AppCompatButton btnPay, @NonNull TextView orderId, @NonNull RecyclerView rvOrderItem, @NonNull TextView tvOrderStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancelAftersale = btnCancelAftersale;
    this.btnConfirm = btnConfirm;
    this.btnPay = btnPay;
    this.orderId = orderId;
    this.rvOrderItem = rvOrderItem;
    this.tvOrderStatus = tvOrderStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so the binding is built
    // from the row root even when attaching; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListOrderItemBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id kept for the error message.
    int id;
    missingId: {
      // IDs here use underscores (btn_cancel) while the fields use camel case; the lookup depends
      // on the resource names, not the field names.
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

      id = R.id.orderId;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.rv_order_item;
      // The RecyclerView is only located here; its adapter and layout manager are left to the
      // caller.
      RecyclerView rvOrderItem = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderItem == null) {
        break missingId;
      }

      // The resource name has mixed case, tv_order_Status, and must match the layout's ID exactly.
      id = R.id.tv_order_Status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      return new ListOrderItemBinding((LinearLayout) rootView, btnCancel, btnCancelAftersale, btnConfirm, btnPay, orderId, rvOrderItem, tvOrderStatus);
    }
    // Example: in a layout without btn_pay, the three earlier buttons are found, the block breaks
    // with id set to R.id.btn_pay, and the message gives its full resource name; orderId and later
    // views are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

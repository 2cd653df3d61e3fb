/*
 * Binds eleven child views of R.layout.dialog_select_goods_spec to final fields: ImageViews, price
 * and name TextViews, a RecyclerView, quantity controls and two TextView buttons. The inflate
 * overloads create the tree and pass it to bind. bind resolves the ids one by one in field order.
 * It either builds the binding around the LinearLayout root or throws with the name of the first
 * missing id. References are fixed at construction, so a binding always refers to a single
 * inflated tree.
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
 * Views of R.layout.dialog_select_goods_spec that the code uses.
 */
public final class DialogSelectGoodsSpecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final ImageView ivClose;

  /**
   * rvSpec is only located here and gets no adapter in this class, so callers must supply one
   * before it can show items.
   */
  @NonNull
  public final RecyclerView rvSpec;

  @NonNull
  public final ImageView ivQuantityMinus;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final ImageView ivQuantityPlus;

  /**
   * btnCancel and btnConfirm are typed TextView. Click handling therefore goes through the View
   * listener methods that TextView inherits.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Arguments must keep the field order. Many neighbours share a type, so swapping two of them,
   * say tvPrice and tvOriginalPrice, would still compile but wire the wrong views.
   */
  private DialogSelectGoodsSpecBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGoods, @NonNull TextView tvPrice, @NonNull TextView tvOriginalPrice, @NonNull TextView tvGoodsName, @NonNull ImageView ivClose, @NonNull RecyclerView rvSpec, @NonNull ImageView ivQuantityMinus, @NonNull TextView tvQuantity, @NonNull ImageView ivQuantityPlus, @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.ivGoods = ivGoods;
    this.tvPrice = tvPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvGoodsName = tvGoodsName;
    this.ivClose = ivClose;
    this.rvSpec = rvSpec;
    this.ivQuantityMinus = ivQuantityMinus;
    this.tvQuantity = tvQuantity;
    this.ivQuantityPlus = ivQuantityPlus;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectGoodsSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and attachToParent false, so the
    // root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectGoodsSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. The parent only selects the LayoutParams type, and the optional
    // attach happens below.
    View root = inflater.inflate(R.layout.dialog_select_goods_spec, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectGoodsSpecBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // Eleven lookups run in field order. A layout missing both tv_price and btn_confirm reports
    // only tv_price, because the block is left at the first null.
    missingId: {
      id = R.id.iv_goods;
      ImageView ivGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_spec;
      RecyclerView rvSpec = ViewBindings.findChildViewById(rootView, id);
      if (rvSpec == null) {
        break missingId;
      }

      id = R.id.iv_quantity_minus;
      ImageView ivQuantityMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivQuantityMinus == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.iv_quantity_plus;
      ImageView ivQuantityPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivQuantityPlus == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a LinearLayout,
      // with all ids present, therefore throws ClassCastException rather than the missing-view
      // NullPointerException.
      return new DialogSelectGoodsSpecBinding((LinearLayout) rootView, ivGoods, tvPrice, tvOriginalPrice, tvGoodsName, ivClose, rvSpec, ivQuantityMinus, tvQuantity, ivQuantityPlus, btnCancel, btnConfirm);
    }
    // Builds the message from the resource name of the id that failed, for example one ending in
    // id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated item_shopping_cart_goods row and exposes seven child views: three ImageViews
 * (iv_check, iv_goods, iv_quantity_minus) and four TextViews. inflate builds the LinearLayout root
 * detached, adds it to parent only when attachToParent is true, and hands it to bind. bind looks
 * the seven IDs up in a fixed order and returns a binding only when all are found, so callers can
 * use every field without null checks. The first missing view aborts the whole bind with an
 * exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.item_shopping_cart_goods that the code uses.
 */
public final class ItemShoppingCartGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final ImageView ivQuantityMinus;

  @NonNull
  public final TextView tvQuantity;

  /**
   * Parameters follow the lookup order in bind, and instances are created only there.
   */
  private ItemShoppingCartGoodsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck, @NonNull ImageView ivGoods, @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsSpec, @NonNull TextView tvPrice, @NonNull ImageView ivQuantityMinus, @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivGoods = ivGoods;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvPrice = tvPrice;
    this.ivQuantityMinus = ivQuantityMinus;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShoppingCartGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShoppingCartGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the row itself, not parent. parent still
    // supplies layout params when it is non-null.
    View root = inflater.inflate(R.layout.item_shopping_cart_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShoppingCartGoodsBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // Each id assignment precedes its lookup so the exception can name the view. For example, if
      // iv_quantity_minus is absent, the five earlier lookups succeed and the message ends in
      // id/iv_quantity_minus.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_goods;
      ImageView ivGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_spec;
      TextView tvGoodsSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsSpec == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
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

      // Reached only after all seven views are non-null. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemShoppingCartGoodsBinding((LinearLayout) rootView, ivCheck, ivGoods, tvGoodsName, tvGoodsSpec, tvPrice, ivQuantityMinus, tvQuantity);
    }
    // getResourceName maps the int ID to a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

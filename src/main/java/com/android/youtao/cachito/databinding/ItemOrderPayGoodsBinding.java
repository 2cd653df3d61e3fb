/*
 * Wraps one inflated item_order_pay_goods row and exposes its goods image and four text views as
 * final fields. inflate builds the root detached, attaches it to parent only when asked, and
 * passes it to bind. bind looks the views up in the order iv_goods, tv_goods_name, tv_goods_spec,
 * tv_goods_price, tv_goods_num. It stops at the first absent one, so a returned binding has every
 * field set.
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
 * Holds the views of the item_order_pay_goods layout: a goods line of the pay screen.
 */
public final class ItemOrderPayGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsPrice;

  @NonNull
  public final TextView tvGoodsNum;

  /**
   * Parameter order here puts spec before price and num, unlike ItemOrderDetailsGoodsBinding's
   * constructor, so the two are not interchangeable by position.
   */
  private ItemOrderPayGoodsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGoods, @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsSpec, @NonNull TextView tvGoodsPrice, @NonNull TextView tvGoodsNum) {
    this.rootView = rootView;
    this.ivGoods = ivGoods;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsPrice = tvGoodsPrice;
    this.tvGoodsNum = tvGoodsNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderPayGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderPayGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as the item root. Attaching is decided only by
    // attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_order_pay_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderPayGoodsBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // Example: with tv_goods_spec missing, the first two lookups pass, id becomes
      // R.id.tv_goods_spec, the null check breaks, and the exception reports that ID.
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

      id = R.id.tv_goods_price;
      TextView tvGoodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsPrice == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      return new ItemOrderPayGoodsBinding((LinearLayout) rootView, ivGoods, tvGoodsName, tvGoodsSpec, tvGoodsPrice, tvGoodsNum);
    }
    // getResourceName yields a package:type/entry string for the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

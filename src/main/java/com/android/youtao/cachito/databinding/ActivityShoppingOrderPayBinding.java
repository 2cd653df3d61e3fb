/*
 * Gathers sixteen views of the order payment layout behind final typed fields, among them an
 * address row, a goods RecyclerView, a CheckedTextView, an EditText and several price TextViews.
 * Creation goes through inflate, which inflates the layout and forwards its root, or through bind
 * on an existing root. bind finds the views one at a time in the order the fields are declared and
 * returns an instance only when none is missing. The lookup order is not alphabetical, and it
 * decides which id the error names when several views are absent.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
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
 * Views of R.layout.activity_shopping_order_pay that the code uses.
 */
public final class ActivityShoppingOrderPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final LinearLayout choiceAddress;

  @NonNull
  public final TextView userPhoneAndName;

  @NonNull
  public final TextView userAddress;

  @NonNull
  public final RecyclerView rvGoods;

  /**
   * Declared here as a LinearLayout, while the order-detail binding's rlPayType is a
   * RelativeLayout; each cast follows its own layout.
   */
  @NonNull
  public final LinearLayout rlPayType;

  @NonNull
  public final TextView payType;

  @NonNull
  public final LinearLayout rlYouhui;

  @NonNull
  public final TextView youhuiTv;

  @NonNull
  public final TextView jifenFlag;

  /**
   * A CheckedTextView, so it carries its own checked state. If the layout declares a plain
   * TextView under this id, the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final CheckedTextView jifenTv;

  @NonNull
  public final LinearLayout yaoqingma;

  /**
   * The only EditText in this binding.
   */
  @NonNull
  public final EditText inviterCachitoCode;

  @NonNull
  public final TextView waitPrice;

  @NonNull
  public final TextView productSumPrice;

  /**
   * Typed as TextView, so any TextView subclass in the layout, Button included, satisfies the cast
   * in bind.
   */
  @NonNull
  public final TextView rightNowBuyBtn;

  /**
   * Long runs of same-typed parameters, for example userPhoneAndName followed by userAddress, mean
   * a swapped argument in bind's final call would compile and silently bind the wrong view.
   */
  private ActivityShoppingOrderPayBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull LinearLayout choiceAddress, @NonNull TextView userPhoneAndName, @NonNull TextView userAddress, @NonNull RecyclerView rvGoods, @NonNull LinearLayout rlPayType, @NonNull TextView payType, @NonNull LinearLayout rlYouhui, @NonNull TextView youhuiTv, @NonNull TextView jifenFlag, @NonNull CheckedTextView jifenTv, @NonNull LinearLayout yaoqingma, @NonNull EditText inviterCachitoCode, @NonNull TextView waitPrice, @NonNull TextView productSumPrice, @NonNull TextView rightNowBuyBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.choiceAddress = choiceAddress;
    this.userPhoneAndName = userPhoneAndName;
    this.userAddress = userAddress;
    this.rvGoods = rvGoods;
    this.rlPayType = rlPayType;
    this.payType = payType;
    this.rlYouhui = rlYouhui;
    this.youhuiTv = youhuiTv;
    this.jifenFlag = jifenFlag;
    this.jifenTv = jifenTv;
    this.yaoqingma = yaoqingma;
    this.inviterCachitoCode = inviterCachitoCode;
    this.waitPrice = waitPrice;
    this.productSumPrice = productSumPrice;
    this.rightNowBuyBtn = rightNowBuyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingOrderPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The root is added manually when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_shopping_order_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingOrderPayBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // For example, with rv_goods missing, the lookups run backBtn, choiceAddress, userPhoneAndName
    // and userAddress, then stop at rv_goods. The message names rv_goods, and the eleven later
    // views are not searched.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.choiceAddress;
      LinearLayout choiceAddress = ViewBindings.findChildViewById(rootView, id);
      if (choiceAddress == null) {
        break missingId;
      }

      id = R.id.userPhoneAndName;
      TextView userPhoneAndName = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneAndName == null) {
        break missingId;
      }

      id = R.id.userAddress;
      TextView userAddress = ViewBindings.findChildViewById(rootView, id);
      if (userAddress == null) {
        break missingId;
      }

      id = R.id.rv_goods;
      RecyclerView rvGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.rlPayType;
      LinearLayout rlPayType = ViewBindings.findChildViewById(rootView, id);
      if (rlPayType == null) {
        break missingId;
      }

      id = R.id.payType;
      TextView payType = ViewBindings.findChildViewById(rootView, id);
      if (payType == null) {
        break missingId;
      }

      id = R.id.rlYouhui;
      LinearLayout rlYouhui = ViewBindings.findChildViewById(rootView, id);
      if (rlYouhui == null) {
        break missingId;
      }

      id = R.id.youhuiTv;
      TextView youhuiTv = ViewBindings.findChildViewById(rootView, id);
      if (youhuiTv == null) {
        break missingId;
      }

      id = R.id.jifenFlag;
      TextView jifenFlag = ViewBindings.findChildViewById(rootView, id);
      if (jifenFlag == null) {
        break missingId;
      }

      id = R.id.jifenTv;
      CheckedTextView jifenTv = ViewBindings.findChildViewById(rootView, id);
      if (jifenTv == null) {
        break missingId;
      }

      id = R.id.yaoqingma;
      LinearLayout yaoqingma = ViewBindings.findChildViewById(rootView, id);
      if (yaoqingma == null) {
        break missingId;
      }

      id = R.id.inviterCachitoCode;
      EditText inviterCachitoCode = ViewBindings.findChildViewById(rootView, id);
      if (inviterCachitoCode == null) {
        break missingId;
      }

      id = R.id.waitPrice;
      TextView waitPrice = ViewBindings.findChildViewById(rootView, id);
      if (waitPrice == null) {
        break missingId;
      }

      id = R.id.productSumPrice;
      TextView productSumPrice = ViewBindings.findChildViewById(rootView, id);
      if (productSumPrice == null) {
        break missingId;
      }

      id = R.id.rightNowBuyBtn;
      TextView rightNowBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightNowBuyBtn == null) {
        break missingId;
      }

      // Reached only after all sixteen views were found. The cast requires rootView itself to be a
      // LinearLayout.
      return new ActivityShoppingOrderPayBinding((LinearLayout) rootView, backBtn, choiceAddress, userPhoneAndName, userAddress, rvGoods, rlPayType, payType, rlYouhui, youhuiTv, jifenFlag, jifenTv, yaoqingma, inviterCachitoCode, waitPrice, productSumPrice, rightNowBuyBtn);
    }
    // getResourceName turns the failed id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated activity_shopping_mall_detail layout in a holder of twenty-two typed views
 * under a LinearLayout root. Among them are a Banner from the com.youth.banner library, a
 * RecyclerView and a nested LinearLayout. inflate builds the tree and passes its root to bind,
 * which checks the views one by one in declaration order and throws a NullPointerException naming
 * the first ID it cannot find. Only when all twenty-two lookups succeed does bind call the private
 * constructor, so every public field is set once and is never null; the root is reached through
 * getRoot.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_shopping_mall_detail that the code uses.
 */
public final class ActivityShoppingMallDetailBinding implements ViewBinding {
  /**
   * The same view bind received, cast to LinearLayout; getRoot hands it out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * Typed as the library's Banner class, so bind requires the view with ID banner to be a Banner
   * or a subclass.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView mainPicCountTv;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView tvPriceOriginal;

  /**
   * Plain ImageView type, so an AppCompatImageView or any other ImageView subclass in the layout
   * is accepted.
   */
  @NonNull
  public final ImageView ivBmz;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView warmView;

  @NonNull
  public final TextView bottomTeach;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvProductModel;

  @NonNull
  public final TextView tvStock;

  /**
   * Declared as LinearLayout; a view with ID rlYhqContent of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rlYhqContent;

  @NonNull
  public final TextView tvYouhuiqDes;

  @NonNull
  public final TextView lingQuBtn;

  /**
   * A bare RecyclerView reference; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView productDetailPicRv;

  /**
   * The cart frame and its count text use the same IDs as in the mall binding; each lookup is
   * confined to its own root.
   */
  @NonNull
  public final FrameLayout flShoppingCart;

  @NonNull
  public final TextView tvCartCount;

  /**
   * btnAddCart and btnBuyNow are TextViews, so a Button with these IDs also fits, since Button
   * extends TextView.
   */
  @NonNull
  public final TextView btnAddCart;

  @NonNull
  public final TextView btnBuyNow;

  /**
   * The argument order must match the return statement in bind. Fifteen of the twenty-two views
   * are TextViews, so swapping two of them would still compile and silently bind the wrong views.
   */
  private ActivityShoppingMallDetailBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull Banner banner, @NonNull TextView mainPicCountTv, @NonNull TextView productPrice, @NonNull TextView tvPriceOriginal, @NonNull ImageView ivBmz, @NonNull TextView tvName, @NonNull TextView tvDesc, @NonNull TextView tvGuide, @NonNull TextView warmView, @NonNull TextView bottomTeach, @NonNull ImageView ivPic, @NonNull TextView tvProductModel, @NonNull TextView tvStock, @NonNull LinearLayout rlYhqContent, @NonNull TextView tvYouhuiqDes, @NonNull TextView lingQuBtn, @NonNull RecyclerView productDetailPicRv, @NonNull FrameLayout flShoppingCart, @NonNull TextView tvCartCount, @NonNull TextView btnAddCart, @NonNull TextView btnBuyNow) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.banner = banner;
    this.mainPicCountTv = mainPicCountTv;
    this.productPrice = productPrice;
    this.tvPriceOriginal = tvPriceOriginal;
    this.ivBmz = ivBmz;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.tvGuide = tvGuide;
    this.warmView = warmView;
    this.bottomTeach = bottomTeach;
    this.ivPic = ivPic;
    this.tvProductModel = tvProductModel;
    this.tvStock = tvStock;
    this.rlYhqContent = rlYhqContent;
    this.tvYouhuiqDes = tvYouhuiqDes;
    this.lingQuBtn = lingQuBtn;
    this.productDetailPicRv = productDetailPicRv;
    this.flShoppingCart = flShoppingCart;
    this.tvCartCount = tvCartCount;
    this.btnAddCart = btnAddCart;
    this.btnBuyNow = btnBuyNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingMallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes yield no layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingMallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attaching is done by hand below. With attachToParent
    // true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_shopping_mall_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingMallDetailBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // Twenty-two lookups follow, in the same order as the constructor's parameters; any one that
      // fails leaves id pointing at itself.
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.mainPicCountTv;
      TextView mainPicCountTv = ViewBindings.findChildViewById(rootView, id);
      if (mainPicCountTv == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_original;
      TextView tvPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOriginal == null) {
        break missingId;
      }

      id = R.id.iv_bmz;
      ImageView ivBmz = ViewBindings.findChildViewById(rootView, id);
      if (ivBmz == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.warmView;
      TextView warmView = ViewBindings.findChildViewById(rootView, id);
      if (warmView == null) {
        break missingId;
      }

      id = R.id.bottomTeach;
      TextView bottomTeach = ViewBindings.findChildViewById(rootView, id);
      if (bottomTeach == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_product_model;
      TextView tvProductModel = ViewBindings.findChildViewById(rootView, id);
      if (tvProductModel == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.rlYhqContent;
      LinearLayout rlYhqContent = ViewBindings.findChildViewById(rootView, id);
      if (rlYhqContent == null) {
        break missingId;
      }

      id = R.id.tvYouhuiqDes;
      TextView tvYouhuiqDes = ViewBindings.findChildViewById(rootView, id);
      if (tvYouhuiqDes == null) {
        break missingId;
      }

      id = R.id.lingQuBtn;
      TextView lingQuBtn = ViewBindings.findChildViewById(rootView, id);
      if (lingQuBtn == null) {
        break missingId;
      }

      id = R.id.productDetailPicRv;
      RecyclerView productDetailPicRv = ViewBindings.findChildViewById(rootView, id);
      if (productDetailPicRv == null) {
        break missingId;
      }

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

      id = R.id.btn_add_cart;
      TextView btnAddCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCart == null) {
        break missingId;
      }

      id = R.id.btn_buy_now;
      TextView btnBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNow == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after every lookup
      // has already passed.
      return new ActivityShoppingMallDetailBinding((LinearLayout) rootView, backBtn, banner, mainPicCountTv, productPrice, tvPriceOriginal, ivBmz, tvName, tvDesc, tvGuide, warmView, bottomTeach, ivPic, tvProductModel, tvStock, rlYhqContent, tvYouhuiqDes, lingQuBtn, productDetailPicRv, flShoppingCart, tvCartCount, btnAddCart, btnBuyNow);
    }
    // Example: a layout missing both tv_stock and btn_buy_now stops at tv_stock, the fourteenth
    // check. Only that ID appears in the message, as a name of the form package:id/tv_stock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_free_config_mb layout's sibling fragment_free_config_modes to typed fields.
 * The inflate overloads build the view tree from that layout and pass its root to bind, which
 * looks up sixteen child views by id: two content containers, four play icons, four mode cards,
 * two name labels and four title labels. It then hands them, with the root, to the private
 * constructor. Every field is final and set once, and getRoot exposes the root as a
 * ConstraintLayout. A child that cannot be found ends binding with a NullPointerException naming
 * its id, so a partly bound object never exists.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class FragmentFreeConfigModesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout content1;

  @NonNull
  public final ShapeConstraintLayout content2;

  @NonNull
  public final AppCompatImageView ivPlayMr1;

  @NonNull
  public final AppCompatImageView ivPlayMr2;

  @NonNull
  public final AppCompatImageView ivPlayTs1;

  @NonNull
  public final AppCompatImageView ivPlayTs2;

  @NonNull
  public final CardView modeMr1;

  @NonNull
  public final CardView modeMr2;

  @NonNull
  public final CardView modeTs1;

  @NonNull
  public final CardView modeTs2;

  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final AppCompatTextView tvTitleMr1;

  @NonNull
  public final AppCompatTextView tvTitleMr2;

  @NonNull
  public final AppCompatTextView tvTitleTs1;

  @NonNull
  public final AppCompatTextView tvTitleTs2;

  /**
   * This constructor is private, so instances come only from bind. bind supplies all sixteen child
   * views non-null and in exactly this parameter order.
   */
  private FragmentFreeConfigModesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout content1, @NonNull ShapeConstraintLayout content2,
      @NonNull AppCompatImageView ivPlayMr1, @NonNull AppCompatImageView ivPlayMr2,
      @NonNull AppCompatImageView ivPlayTs1, @NonNull AppCompatImageView ivPlayTs2,
      @NonNull CardView modeMr1, @NonNull CardView modeMr2, @NonNull CardView modeTs1,
      @NonNull CardView modeTs2, @NonNull AppCompatTextView tvName1, @NonNull TextView tvName2,
      @NonNull AppCompatTextView tvTitleMr1, @NonNull AppCompatTextView tvTitleMr2,
      @NonNull AppCompatTextView tvTitleTs1, @NonNull AppCompatTextView tvTitleTs2) {
    this.rootView = rootView;
    this.content1 = content1;
    this.content2 = content2;
    this.ivPlayMr1 = ivPlayMr1;
    this.ivPlayMr2 = ivPlayMr2;
    this.ivPlayTs1 = ivPlayTs1;
    this.ivPlayTs2 = ivPlayTs2;
    this.modeMr1 = modeMr1;
    this.modeMr2 = modeMr2;
    this.modeTs1 = modeTs1;
    this.modeTs2 = modeTs2;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvTitleMr1 = tvTitleMr1;
    this.tvTitleMr2 = tvTitleMr2;
    this.tvTitleTs1 = tvTitleTs1;
    this.tvTitleTs2 = tvTitleTs2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeConfigModesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no parent layout parameters and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeConfigModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. Attaching happens separately below, so parent is
    // used here only for layout parameters.
    View root = inflater.inflate(R.layout.fragment_free_config_modes, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; with a null parent, addView is
      // invoked on null and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeConfigModesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in a fixed order and stop at the first miss, so when several views are
    // absent only the earliest one is reported. For example, if both content_2 and tv_name_1 are
    // missing, id still holds R.id.content_2 when the block is left.
    missingId: {
      id = R.id.content_1;
      ShapeConstraintLayout content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.content_2;
      ShapeConstraintLayout content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.iv_play_mr_1;
      AppCompatImageView ivPlayMr1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMr1 == null) {
        break missingId;
      }

      id = R.id.iv_play_mr_2;
      AppCompatImageView ivPlayMr2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMr2 == null) {
        break missingId;
      }

      id = R.id.iv_play_ts_1;
      AppCompatImageView ivPlayTs1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayTs1 == null) {
        break missingId;
      }

      id = R.id.iv_play_ts_2;
      AppCompatImageView ivPlayTs2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayTs2 == null) {
        break missingId;
      }

      id = R.id.mode_mr_1;
      CardView modeMr1 = ViewBindings.findChildViewById(rootView, id);
      if (modeMr1 == null) {
        break missingId;
      }

      id = R.id.mode_mr_2;
      CardView modeMr2 = ViewBindings.findChildViewById(rootView, id);
      if (modeMr2 == null) {
        break missingId;
      }

      id = R.id.mode_ts_1;
      CardView modeTs1 = ViewBindings.findChildViewById(rootView, id);
      if (modeTs1 == null) {
        break missingId;
      }

      id = R.id.mode_ts_2;
      CardView modeTs2 = ViewBindings.findChildViewById(rootView, id);
      if (modeTs2 == null) {
        break missingId;
      }

      id = R.id.tv_name_1;
      AppCompatTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name_2;
      // tv_name_2 is requested as a plain TextView, while tv_name_1 is an AppCompatTextView. A
      // view of an unrelated class under either id fails this assignment with ClassCastException
      // instead of reaching the missing-view path.
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_title_mr_1;
      AppCompatTextView tvTitleMr1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMr1 == null) {
        break missingId;
      }

      id = R.id.tv_title_mr_2;
      AppCompatTextView tvTitleMr2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMr2 == null) {
        break missingId;
      }

      id = R.id.tv_title_ts_1;
      AppCompatTextView tvTitleTs1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTs1 == null) {
        break missingId;
      }

      id = R.id.tv_title_ts_2;
      AppCompatTextView tvTitleTs2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTs2 == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a missing child is always
      // reported before a wrongly typed root could throw ClassCastException.
      return new FragmentFreeConfigModesBinding((ConstraintLayout) rootView, content1, content2,
          ivPlayMr1, ivPlayMr2, ivPlayTs1, ivPlayTs2, modeMr1, modeMr2, modeTs1, modeTs2, tvName1,
          tvName2, tvTitleMr1, tvTitleMr2, tvTitleTs1, tvTitleTs2);
    }
    // getResourceName turns the numeric id into its full resource name, such as
    // package:id/content_2, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

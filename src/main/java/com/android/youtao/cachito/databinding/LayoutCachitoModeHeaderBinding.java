/*
 * Wraps one inflated layout_cachito_mode_header view with a ConstraintLayout root and exposes ten
 * of its descendants: five AppCompatImageViews, two ConstraintLayout containers, one LinearLayout
 * and two TextViews. inflate builds the root detached, adds it to a parent only on request, and
 * passes it to bind. bind resolves the ten IDs one by one and returns a binding only when every
 * lookup succeeds. The first missing view ends the bind with a NullPointerException naming its ID.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of layout_cachito_mode_header. Instances come only from bind or inflate.
 */
public final class LayoutCachitoModeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCollectMeiri;

  @NonNull
  public final AppCompatImageView ivMeiriBg;

  @NonNull
  public final AppCompatImageView ivPlayMeiri;

  @NonNull
  public final AppCompatImageView ivPlayTansuo;

  @NonNull
  public final AppCompatImageView ivTansuoBg;

  @NonNull
  public final ConstraintLayout layoutMeiri;

  @NonNull
  public final LinearLayout layoutTab;

  @NonNull
  public final ConstraintLayout layoutTansuo;

  @NonNull
  public final TextView tab1;

  @NonNull
  public final TextView tab2;

  /**
   * Arguments must follow the same order as the lookups in bind. The constructor is private, so
   * bind is the only caller.
   */
  private LayoutCachitoModeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivCollectMeiri, @NonNull AppCompatImageView ivMeiriBg, @NonNull AppCompatImageView ivPlayMeiri, @NonNull AppCompatImageView ivPlayTansuo, @NonNull AppCompatImageView ivTansuoBg, @NonNull ConstraintLayout layoutMeiri, @NonNull LinearLayout layoutTab, @NonNull ConstraintLayout layoutTansuo, @NonNull TextView tab1, @NonNull TextView tab2) {
    this.rootView = rootView;
    this.ivCollectMeiri = ivCollectMeiri;
    this.ivMeiriBg = ivMeiriBg;
    this.ivPlayMeiri = ivPlayMeiri;
    this.ivPlayTansuo = ivPlayTansuo;
    this.ivTansuoBg = ivTansuoBg;
    this.layoutMeiri = layoutMeiri;
    this.layoutTab = layoutTab;
    this.layoutTansuo = layoutTansuo;
    this.tab1 = tab1;
    this.tab2 = tab2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCachitoModeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCachitoModeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the header root, not parent. With attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_cachito_mode_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCachitoModeHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // id is updated before every lookup. If, say, layoutTab is missing, the first six lookups
      // pass, id holds R.id.layoutTab at the break, and the message names that ID.
      id = R.id.ivCollectMeiri;
      AppCompatImageView ivCollectMeiri = ViewBindings.findChildViewById(rootView, id);
      if (ivCollectMeiri == null) {
        break missingId;
      }

      id = R.id.ivMeiriBg;
      AppCompatImageView ivMeiriBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMeiriBg == null) {
        break missingId;
      }

      id = R.id.ivPlayMeiri;
      AppCompatImageView ivPlayMeiri = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMeiri == null) {
        break missingId;
      }

      id = R.id.ivPlayTansuo;
      AppCompatImageView ivPlayTansuo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayTansuo == null) {
        break missingId;
      }

      id = R.id.ivTansuoBg;
      AppCompatImageView ivTansuoBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTansuoBg == null) {
        break missingId;
      }

      // findChildViewById searches below rootView at any depth, so views nested in these
      // containers are still found from the root.
      id = R.id.layoutMeiri;
      ConstraintLayout layoutMeiri = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeiri == null) {
        break missingId;
      }

      id = R.id.layoutTab;
      LinearLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.layoutTansuo;
      ConstraintLayout layoutTansuo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTansuo == null) {
        break missingId;
      }

      id = R.id.tab1;
      TextView tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      TextView tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException.
      return new LayoutCachitoModeHeaderBinding((ConstraintLayout) rootView, ivCollectMeiri, ivMeiriBg, ivPlayMeiri, ivPlayTansuo, ivTansuoBg, layoutMeiri, layoutTab, layoutTansuo, tab1, tab2);
    }
    // getResourceName gives the package:type/entry form of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

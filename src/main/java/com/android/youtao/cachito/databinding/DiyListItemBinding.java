/*
 * Binds the four child views of R.layout.diy_list_item, an ImageView and three TextViews, under a
 * LinearLayout root. The inflate overloads create the tree and call bind. bind resolves the ids in
 * the order garviVioStartIv, sCmodeNameTv, sCmodeTypeTv, shareDiyCode and throws naming the first
 * one absent. Nothing changes after construction.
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
 * Holds the views of the diy_list_item layout: name, type and share code of one DIY mode.
 */
public final class DiyListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field name matches its layout id exactly, casing included; for example, sCmodeNameTv is
   * bound from R.id.sCmodeNameTv.
   */
  @NonNull
  public final ImageView garviVioStartIv;

  @NonNull
  public final TextView sCmodeNameTv;

  @NonNull
  public final TextView sCmodeTypeTv;

  @NonNull
  public final TextView shareDiyCode;

  private DiyListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView garviVioStartIv, @NonNull TextView sCmodeNameTv, @NonNull TextView sCmodeTypeTv, @NonNull TextView shareDiyCode) {
    this.rootView = rootView;
    this.garviVioStartIv = garviVioStartIv;
    this.sCmodeNameTv = sCmodeNameTv;
    this.sCmodeTypeTv = sCmodeTypeTv;
    this.shareDiyCode = shareDiyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from its XML and the container that later
    // adds it supplies defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the LayoutParams type. With attachToParent false the caller adds
    // the returned root itself.
    View root = inflater.inflate(R.layout.diy_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiyListItemBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // If sCmodeTypeTv is missing, the first two lookups succeed, id is R.id.sCmodeTypeTv when the
    // block is left, and shareDiyCode is never looked up.
    missingId: {
      id = R.id.garviVioStartIv;
      ImageView garviVioStartIv = ViewBindings.findChildViewById(rootView, id);
      if (garviVioStartIv == null) {
        break missingId;
      }

      id = R.id.sCmodeNameTv;
      TextView sCmodeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (sCmodeNameTv == null) {
        break missingId;
      }

      id = R.id.sCmodeTypeTv;
      TextView sCmodeTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (sCmodeTypeTv == null) {
        break missingId;
      }

      id = R.id.shareDiyCode;
      TextView shareDiyCode = ViewBindings.findChildViewById(rootView, id);
      if (shareDiyCode == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root cast to LinearLayout happens
      // only at this point.
      return new DiyListItemBinding((LinearLayout) rootView, garviVioStartIv, sCmodeNameTv, sCmodeTypeTv, shareDiyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one mode row of list_mode_item_new: a name text, a rounded image and three
 * AppCompatImageViews. inflate builds the tree from the layout and delegates to bind. bind
 * resolves the five children by ID in declaration order and fails on the first that is absent,
 * with a NullPointerException carrying its resource name. The view under newModeIv's ID must be a
 * RoundedImageView from the makeramen library, or the assignment in bind throws
 * ClassCastException.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds the views of list_mode_item_new. Instances come only from bind or inflate.
 */
public final class ListModeItemNewBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView modeNameTv;

  @NonNull
  public final RoundedImageView newModeIv;

  @NonNull
  public final AppCompatImageView paojiBofangIv;

  @NonNull
  public final AppCompatImageView selectBg;

  @NonNull
  public final AppCompatImageView shuxiBofangIv;

  private ListModeItemNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView modeNameTv, @NonNull RoundedImageView newModeIv, @NonNull AppCompatImageView paojiBofangIv, @NonNull AppCompatImageView selectBg, @NonNull AppCompatImageView shuxiBofangIv) {
    this.rootView = rootView;
    this.modeNameTv = modeNameTv;
    this.newModeIv = newModeIv;
    this.paojiBofangIv = paojiBofangIv;
    this.selectBg = selectBg;
    this.shuxiBofangIv = shuxiBofangIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListModeItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and no attach, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListModeItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; the parent, when given, only shapes the root's layout
    // parameters, and addView below does the attaching.
    View root = inflater.inflate(R.layout.list_mode_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListModeItemNewBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.modeNameTv;
      TextView modeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (modeNameTv == null) {
        break missingId;
      }

      id = R.id.newModeIv;
      // The generic lookup is cast to RoundedImageView at this assignment; a view of another class
      // under this ID throws ClassCastException rather than breaking out.
      RoundedImageView newModeIv = ViewBindings.findChildViewById(rootView, id);
      if (newModeIv == null) {
        break missingId;
      }

      id = R.id.paojiBofangIv;
      AppCompatImageView paojiBofangIv = ViewBindings.findChildViewById(rootView, id);
      if (paojiBofangIv == null) {
        break missingId;
      }

      id = R.id.selectBg;
      AppCompatImageView selectBg = ViewBindings.findChildViewById(rootView, id);
      if (selectBg == null) {
        break missingId;
      }

      id = R.id.shuxiBofangIv;
      AppCompatImageView shuxiBofangIv = ViewBindings.findChildViewById(rootView, id);
      if (shuxiBofangIv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root must be a ConstraintLayout.
      return new ListModeItemNewBinding((ConstraintLayout) rootView, modeNameTv, newModeIv, paojiBofangIv, selectBg, shuxiBofangIv);
    }
    // Example: with selectBg absent, the first three views are found, id is R.id.selectBg, and the
    // message names that resource as package:id/selectBg; shuxiBofangIv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

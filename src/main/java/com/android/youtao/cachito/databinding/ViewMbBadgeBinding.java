/*
 * Binds view_mb_badge: a ProgressBar, a RoundedImageView and an AppCompatTextView under a
 * LinearLayout root. inflate builds the tree and calls bind. bind resolves dlProgressBar, iv and
 * tv_connecting in that order and fails on the first absent one with a NullPointerException
 * carrying its resource name.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds the views of view_mb_badge. Instances come only from bind or inflate.
 */
public final class ViewMbBadgeBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar dlProgressBar;

  @NonNull
  public final RoundedImageView iv;

  @NonNull
  public final AppCompatTextView tvConnecting;

  private ViewMbBadgeBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar dlProgressBar, @NonNull RoundedImageView iv, @NonNull AppCompatTextView tvConnecting) {
    this.rootView = rootView;
    this.dlProgressBar = dlProgressBar;
    this.iv = iv;
    this.tvConnecting = tvConnecting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMbBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the root is neither attached nor given parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMbBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the badge root, then attaches by addView when
    // asked; a non-null parent is required in that case.
    View root = inflater.inflate(R.layout.view_mb_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMbBadgeBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.dlProgressBar;
      ProgressBar dlProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dlProgressBar == null) {
        break missingId;
      }

      // R.id.iv is also used by ProductDetailPicItemBinding, but the lookup only searches this
      // rootView's children, so the shared ID does not mix the two layouts. The found view must be
      // a RoundedImageView, or this assignment throws ClassCastException.
      id = R.id.iv;
      RoundedImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_connecting;
      AppCompatTextView tvConnecting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a LinearLayout.
      return new ViewMbBadgeBinding((LinearLayout) rootView, dlProgressBar, iv, tvConnecting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the activity_diy layout to typed fields for a back button, a title and a content container.
 * Callers get an instance only from inflate or bind. bind is the single place that checks every
 * view exists, in the order backBtn, tvTitle, diyfContent, and it throws for the first absent one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the activity_diy layout. diyfContent hosts the DIY editor fragment.
 */
public final class ActivityDiyBinding implements ViewBinding {
  /**
   * The LinearLayout that bind was given; getRoot exposes it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout diyfContent;

  private ActivityDiyBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn, @NonNull TextView tvTitle, @NonNull FrameLayout diyfContent) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.tvTitle = tvTitle;
    this.diyfContent = diyfContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the optional add below is the only way the root joins
    // parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_diy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.diyfContent;
      FrameLayout diyfContent = ViewBindings.findChildViewById(rootView, id);
      if (diyfContent == null) {
        break missingId;
      }

      // All three lookups succeeded by this point, so every field of the new binding is non-null.
      return new ActivityDiyBinding((LinearLayout) rootView, backBtn, tvTitle, diyfContent);
    }
    // Example: a layout without tvTitle stops at the second lookup, so id is R.id.tvTitle and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

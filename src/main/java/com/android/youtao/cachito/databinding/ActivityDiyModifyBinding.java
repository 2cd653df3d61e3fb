/*
 * Wraps the activity_diy_modify layout: a back image and three text buttons under a LinearLayout
 * root. Both inflate overloads funnel into bind, which resolves the four views in order. bind
 * builds the binding only when each lookup succeeds; otherwise it throws with the resource name of
 * the first missing view.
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
 * Holds the views of the activity_diy_modify layout: pin, rename and delete of one DIY mode.
 */
public final class ActivityDiyModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView toTopBtn;

  @NonNull
  public final TextView toModifyNameBtn;

  @NonNull
  public final TextView toDeleteNameBtn;

  /**
   * Private, so every instance passes through bind's checks; the arguments are stored as given.
   */
  private ActivityDiyModifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn, @NonNull TextView toTopBtn, @NonNull TextView toModifyNameBtn, @NonNull TextView toDeleteNameBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.toTopBtn = toTopBtn;
    this.toModifyNameBtn = toModifyNameBtn;
    this.toDeleteNameBtn = toDeleteNameBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiyModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent and attachToRoot false gives the root layout params of the parent's
    // type without adding it.
    View root = inflater.inflate(R.layout.activity_diy_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyModifyBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.toTopBtn;
      TextView toTopBtn = ViewBindings.findChildViewById(rootView, id);
      if (toTopBtn == null) {
        break missingId;
      }

      id = R.id.toModifyNameBtn;
      TextView toModifyNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (toModifyNameBtn == null) {
        break missingId;
      }

      // Checked last. If only this view is missing, the error names toDeleteNameBtn after the
      // first three lookups have already succeeded.
      id = R.id.toDeleteNameBtn;
      TextView toDeleteNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (toDeleteNameBtn == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException instead of the NullPointerException below.
      return new ActivityDiyModifyBinding((LinearLayout) rootView, backBtn, toTopBtn, toModifyNameBtn, toDeleteNameBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

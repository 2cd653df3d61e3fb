/*
 * Gives typed access to three views of the activity_diliang layout, two image views and a text
 * view, under a LinearLayout root. Every instance comes from bind, whether bind is called directly
 * on an existing tree or through inflate. bind either returns a binding with every field non-null
 * or throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_diliang that the code uses.
 */
public final class ActivityDiliangBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatImageView iconbgDianL;

  @NonNull
  public final TextView dlText;

  private ActivityDiliangBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull AppCompatImageView iconbgDianL,
      @NonNull TextView dlText) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.iconbgDianL = iconbgDianL;
    this.dlText = dlText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiliangBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the root gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiliangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diliang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiliangBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    // Lookups run backBtn, iconbgDianL, dlText. If both backBtn and dlText are absent, the message
    // names backBtn, because the block is left at the first failure.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iconbgDianL;
      AppCompatImageView iconbgDianL = ViewBindings.findChildViewById(rootView, id);
      if (iconbgDianL == null) {
        break missingId;
      }

      id = R.id.dlText;
      TextView dlText = ViewBindings.findChildViewById(rootView, id);
      if (dlText == null) {
        break missingId;
      }

      return new ActivityDiliangBinding((LinearLayout) rootView, backBtn, iconbgDianL, dlText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout missing any of the three ids fails at bind
    // time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

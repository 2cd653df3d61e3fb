/*
 * Holds typed references for the activity_webview layout: a back icon, a title text and a content
 * container. It also exposes the LinearLayout root itself as allView. inflate feeds bind, which
 * fails on the first absent ID.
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

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; it is not looked up among the children.
   */
  @NonNull
  public final LinearLayout allView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout viewViewContent;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allView,
      @NonNull AppCompatImageView backBtn, @NonNull TextView titleTv,
      @NonNull LinearLayout viewViewContent) {
    this.rootView = rootView;
    this.allView = allView;
    this.backBtn = backBtn;
    this.titleTv = titleTv;
    this.viewViewContent = viewViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView runs on it after inflation.
   */
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails with ClassCastException
      // even if every child ID exists.
      LinearLayout allView = (LinearLayout) rootView;

      // Lookups run in this order, and the first absent one ends the block with its ID.
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.viewViewContent;
      LinearLayout viewViewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewViewContent == null) {
        break missingId;
      }

      // The same rootView fills both the private root and allView.
      return new ActivityWebviewBinding((LinearLayout) rootView, allView, backBtn, titleTv,
          viewViewContent);
    }
    // The absent ID becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

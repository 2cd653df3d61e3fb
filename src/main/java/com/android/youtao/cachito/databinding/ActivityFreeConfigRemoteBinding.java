/*
 * Turns an inflated activity_free_config_remote layout into a holder of four typed view
 * references. Both inflate overloads build the tree and pass its root to bind. bind looks up the
 * views by ID in a fixed order and either returns a new holder or throws, naming the first ID it
 * could not find. The root stays private behind getRoot, and the child views are public final
 * fields set once in the private constructor, so a holder never has a null view.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of activity_free_config_remote. Instances come only from bind or inflate.
 */
public final class ActivityFreeConfigRemoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvRemoteCode;

  @NonNull
  public final AppCompatTextView tvRemoteTitle;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private ActivityFreeConfigRemoteBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnClose, @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView tvRemoteCode, @NonNull AppCompatTextView tvRemoteTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivBack = ivBack;
    this.tvRemoteCode = tvRemoteCode;
    this.tvRemoteTitle = tvRemoteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static ActivityFreeConfigRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeConfigRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // left to the next step. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_free_config_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeConfigRemoteBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_remote_code;
      AppCompatTextView tvRemoteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCode == null) {
        break missingId;
      }

      id = R.id.tv_remote_title;
      AppCompatTextView tvRemoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, even when all
      // four views were found.
      return new ActivityFreeConfigRemoteBinding((ConstraintLayout) rootView, btnClose, ivBack, tvRemoteCode, tvRemoteTitle);
    }
    // Example: a root with btn_close but no iv_back breaks at the second check, so id is
    // R.id.iv_back and the message ends with a name of the form package:id/iv_back. Later views
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

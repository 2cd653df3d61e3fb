/*
 * Connects the activity_delete_account layout to typed fields: a back image, a submit button and a
 * Material checkbox. inflate builds the tree without attaching, attaches it by hand if asked, and
 * passes the root to bind. bind checks the three IDs in turn and either returns a holder with
 * every view or throws NullPointerException naming the first one it could not find.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Holds the views of the activity_delete_account layout.
 */
public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * The root is handed out by getRoot. bind's cast requires it to be a LinearLayout, or
   * ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field, btnSubmit and cbAgree are set once and are never null, because bind constructs the
   * holder only after all three lookups succeed.
   */
  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final MaterialCheckBox cbAgree;

  private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull AppCompatButton btnSubmit, @NonNull MaterialCheckBox cbAgree) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnSubmit = btnSubmit;
    this.cbAgree = cbAgree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so layout_ attributes on the root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params, and false is always passed so that root
    // remains the inflated view given to bind.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      // Fails if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // The lookup order fixes the reported ID. If backBtn and btn_submit are found but cb_agree
      // is absent, the message names cb_agree.
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      MaterialCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      // Reached only after every lookup has returned a view.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, backBtn, btnSubmit, cbAgree);
    }
    // The ID kept at the break becomes its full package:id/name resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

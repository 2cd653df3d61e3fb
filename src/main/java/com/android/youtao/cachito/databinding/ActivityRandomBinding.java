/*
 * Binds the views of the activity_random layout to typed fields so that callers do not look up ids
 * themselves. Callers either inflate the layout with one of the two inflate methods, which both
 * end in bind, or pass an existing root straight to bind. bind looks up seven child views in a
 * fixed order and creates the binding only when all of them are found. Each public field is
 * therefore set once and is non-null, and getRoot returns the same view that bind received.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.collision.CollisionView;

public final class ActivityRandomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatButton btnStart;

  @NonNull
  public final CollisionView collisionView;

  @NonNull
  public final AppCompatImageView lineView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvJoinRemote;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to get an instance is through bind after every lookup has succeeded.
   */
  private ActivityRandomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull AppCompatButton btnStart,
      @NonNull CollisionView collisionView, @NonNull AppCompatImageView lineView,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvJoinRemote,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnStart = btnStart;
    this.collisionView = collisionView;
    this.lineView = lineView;
    this.toolbar = toolbar;
    this.tvJoinRemote = tvJoinRemote;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRandomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new root is detached and has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRandomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and adds the root by hand below. If attachToParent is true and
    // parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_random, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRandomBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.backBtn;
      // The first lookup that returns null decides which id is reported, and the views after it
      // are not checked.
      AppCompatImageView backBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_start;
      AppCompatButton btnStart = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.collisionView;
      CollisionView collisionView = (CollisionView) ViewBindings.findChildViewById(rootView, id);
      if (collisionView == null) {
        break missingId;
      }

      id = R.id.lineView;
      AppCompatImageView lineView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_join_remote;
      AppCompatTextView tvJoinRemote = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvJoinRemote == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even after all
      // the children were found.
      return new ActivityRandomBinding((ConstraintLayout) rootView, backBtn, btnStart,
          collisionView, lineView, toolbar, tvJoinRemote, tvTitle);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // backBtn is found but btn_start is not, the message ends with a name of the form
    // package:id/btn_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

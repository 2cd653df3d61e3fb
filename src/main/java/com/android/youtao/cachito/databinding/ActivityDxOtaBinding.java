/*
 * Binds the activity_dx_ota layout, exposing a back icon, a start button, two progress views and a
 * status text. Instances exist only through bind, which inflate calls on the new root. bind looks
 * up the five views in order and throws for the first one it cannot find, so a returned binding
 * never holds a null field.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

/**
 * Views of R.layout.activity_dx_ota that the code uses.
 */
public final class ActivityDxOtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final Button btnStart;

  /**
   * A view type from the numberprogressbar library, looked up the same way as the platform views.
   */
  @NonNull
  public final NumberProgressBar numberProgressBar;

  /**
   * The platform ProgressBar, a separate view from numberProgressBar above.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvChecking;

  private ActivityDxOtaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull Button btnStart, @NonNull NumberProgressBar numberProgressBar,
      @NonNull ProgressBar progressBar, @NonNull TextView tvChecking) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnStart = btnStart;
    this.numberProgressBar = numberProgressBar;
    this.progressBar = progressBar;
    this.tvChecking = tvChecking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDxOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDxOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Adding the root to parent happens below, and it requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dx_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDxOtaBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      // The id uses underscores (number_progress_bar) while the field is camel case; both must
      // stay in step with the layout file.
      id = R.id.number_progress_bar;
      NumberProgressBar numberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (numberProgressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_checking;
      TextView tvChecking = ViewBindings.findChildViewById(rootView, id);
      if (tvChecking == null) {
        break missingId;
      }

      // Argument order must match the private constructor: ivBack, btnStart, numberProgressBar,
      // progressBar, tvChecking.
      return new ActivityDxOtaBinding((LinearLayout) rootView, ivBack, btnStart, numberProgressBar,
          progressBar, tvChecking);
    }
    // For example, if tv_checking is absent, the four earlier lookups pass, id is
    // R.id.tv_checking, and the message ends in id/tv_checking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the four child views of the activity_ota layout. inflate builds the
 * hierarchy and hands its root to bind. bind looks up each child by id in a fixed order and stores
 * them, with the root cast to LinearLayout, in final fields.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

public final class ActivityOtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final NumberProgressBar numberProgressBar;

  @NonNull
  public final AppCompatButton otaUpdateBtn;

  @NonNull
  public final TextView textOtaProcess;

  private ActivityOtaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn,
      @NonNull NumberProgressBar numberProgressBar, @NonNull AppCompatButton otaUpdateBtn,
      @NonNull TextView textOtaProcess) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.numberProgressBar = numberProgressBar;
    this.otaUpdateBtn = otaUpdateBtn;
    this.textOtaProcess = textOtaProcess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lets the inflater build layout params, and attachToRoot stays false so the
   * inflater returns the new root, not the parent. When attachToParent is true the root is added
   * with addView, so parent must not be null then.
   */
  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // A null lookup breaks out of this block with id still set to the failing id. For example, a
    // missing progress bar stops the lookups after backBtn and is the one reported.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Assigning the result casts it to NumberProgressBar, so a view of another class under this
      // id throws ClassCastException instead of the missing-view error.
      id = R.id.number_progress_bar;
      NumberProgressBar numberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (numberProgressBar == null) {
        break missingId;
      }

      id = R.id.otaUpdateBtn;
      AppCompatButton otaUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpdateBtn == null) {
        break missingId;
      }

      id = R.id.textOtaProcess;
      TextView textOtaProcess = ViewBindings.findChildViewById(rootView, id);
      if (textOtaProcess == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed.
      return new ActivityOtaBinding((LinearLayout) rootView, backBtn, numberProgressBar,
          otaUpdateBtn, textOtaProcess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

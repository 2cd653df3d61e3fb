/*
 * Binds a ProgressBar and two TextViews from R.layout.dialog_ota_upgrade_progress, under a
 * LinearLayout root. inflate builds the view tree and hands it to bind. bind resolves the three
 * ids in order and throws on the first one missing. When bind returns, all three references are
 * non-null.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.dialog_ota_upgrade_progress that the code uses.
 */
public final class DialogOtaUpgradeProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ProgressBar, so the generic lookup in bind is cast to that class at the assignment. A
   * view of an unrelated class under pb_ota_progress fails there with ClassCastException.
   */
  @NonNull
  public final ProgressBar pbOtaProgress;

  @NonNull
  public final TextView tvOtaProgress;

  @NonNull
  public final TextView tvOtaStatus;

  private DialogOtaUpgradeProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbOtaProgress, @NonNull TextView tvOtaProgress,
      @NonNull TextView tvOtaStatus) {
    this.rootView = rootView;
    this.pbOtaProgress = pbOtaProgress;
    this.tvOtaProgress = tvOtaProgress;
    this.tvOtaStatus = tvOtaStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtaUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtaUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false only so the root's LayoutParams match the parent's
    // type. Attaching happens on the next lines, and only when asked.
    View root = inflater.inflate(R.layout.dialog_ota_upgrade_progress, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtaUpgradeProgressBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    missingId: {
      id = R.id.pb_ota_progress;
      // Lookups run in the order pb_ota_progress, tv_ota_progress, tv_ota_status. If the first two
      // are both missing, only pb_ota_progress is reported.
      ProgressBar pbOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbOtaProgress == null) {
        break missingId;
      }

      id = R.id.tv_ota_progress;
      TextView tvOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaProgress == null) {
        break missingId;
      }

      id = R.id.tv_ota_status;
      TextView tvOtaStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaStatus == null) {
        break missingId;
      }

      return new DialogOtaUpgradeProgressBinding((LinearLayout) rootView, pbOtaProgress,
          tvOtaProgress, tvOtaStatus);
    }
    // id still holds the failed lookup's id, because each step assigns id before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the activity_camera_detection_result layout to typed fields: a confirm button, a back
 * image and two text views. inflate builds the view tree unattached, attaches it if asked, and
 * calls bind. bind looks up the four IDs in a fixed order and either returns a holder with all of
 * them or throws NullPointerException naming the first one absent.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_camera_detection_result that the code uses.
 */
public final class ActivityCameraDetectionResultBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind means any root type other than LinearLayout ends in
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and the three after it are assigned once and never null, because bind throws before
   * the constructor if a lookup fails.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ActivityCameraDetectionResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull AppCompatImageView ivBack, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivBack = ivBack;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraDetectionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the root's layout_ attributes are not turned into layout params, so the
    // caller must provide them when attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraDetectionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed, and the parent serves only for layout params, so bind gets the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_camera_detection_result, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraDetectionResultBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    missingId: {
      // The first absent ID in this order is the one reported. If btn_confirm is missing, the
      // error names btn_confirm, and none of the other three IDs are looked up.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityCameraDetectionResultBinding((LinearLayout) rootView, btnConfirm, ivBack,
          tvContent, tvTitle);
    }
    // getResourceName turns the ID kept at the break into its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

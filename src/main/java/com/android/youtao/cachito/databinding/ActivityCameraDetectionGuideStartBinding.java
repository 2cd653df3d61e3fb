/*
 * Connects the activity_camera_detection_guide_start layout to typed fields: a button, a back
 * image and two text views. The inflate methods build the tree and pass its root to bind. bind
 * finds the four IDs in turn and throws NullPointerException naming the first one it cannot find,
 * so a returned holder always has every view.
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
 * Views of R.layout.activity_camera_detection_guide_start that the code uses.
 */
public final class ActivityCameraDetectionGuideStartBinding implements ViewBinding {
  /**
   * The root is exposed through getRoot. bind casts it to LinearLayout, so the layout's top view
   * must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and the three below it are non-null once the holder exists, because the constructor
   * runs only after bind has found every view.
   */
  @NonNull
  public final Button btnStart;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ActivityCameraDetectionGuideStartBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStart, @NonNull AppCompatImageView ivBack, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnStart = btnStart;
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
  public static ActivityCameraDetectionGuideStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form with a null parent and no attaching, so the root's
    // layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraDetectionGuideStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. Attaching happens by hand next, so root stays the
    // inflated view passed to bind.
    View root = inflater.inflate(R.layout.activity_camera_detection_guide_start, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraDetectionGuideStartBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    missingId: {
      // Lookups follow this order. If btn_start and iv_back are found but tv_content is missing,
      // id holds R.id.tv_content at the break, and tv_title is never checked.
      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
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

      return new ActivityCameraDetectionGuideStartBinding((LinearLayout) rootView, btnStart, ivBack,
          tvContent, tvTitle);
    }
    // The kept ID is turned into its package:id/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to each view with an ID in the activity_video_motion layout, so screen
 * code reaches the video surface, pose overlay, waveform, seek bar, play icons and text labels
 * without its own lookups. Both inflate methods end in bind. Code that already has an inflated
 * tree can call bind directly. bind resolves all twenty-one child views in a fixed order and only
 * then builds the instance through the private constructor. The root must be a ConstraintLayout,
 * and a layout lacking any listed ID makes bind throw instead of returning a partial binding.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.MotionWaveformView;
import com.android.youtao.cachito.ui.view.PoseOverlayView;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityVideoMotionBinding implements ViewBinding {
  /**
   * Top of the inflated tree. Callers reach it only through getRoot, while the children are public
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final ShapeTextView btnEmptySelect;

  @NonNull
  public final TextView btnSelectVideo;

  @NonNull
  public final ConstraintLayout controlCard;

  @NonNull
  public final AppCompatImageView ivPlayCtrl;

  @NonNull
  public final AppCompatImageView ivPlayPause;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final MotionWaveformView motionWaveView;

  @NonNull
  public final PoseOverlayView poseOverlay;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFreqDetail;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final TextView tvIntensity;

  @NonNull
  public final TextView tvPoseStatus;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvWaveLabel;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final TextureView videoTextureView;

  @NonNull
  public final ConstraintLayout waveCard;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each field is non-null for the
   * life of the binding. Parameters follow the field order.
   */
  private ActivityVideoMotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull ShapeTextView btnEmptySelect,
      @NonNull TextView btnSelectVideo, @NonNull ConstraintLayout controlCard,
      @NonNull AppCompatImageView ivPlayCtrl, @NonNull AppCompatImageView ivPlayPause,
      @NonNull LinearLayout layoutEmpty, @NonNull MotionWaveformView motionWaveView,
      @NonNull PoseOverlayView poseOverlay, @NonNull SeekBar seekBar, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvDuration, @NonNull TextView tvFreqDetail, @NonNull TextView tvFrequency,
      @NonNull TextView tvIntensity, @NonNull TextView tvPoseStatus, @NonNull TextView tvPosition,
      @NonNull TextView tvWaveLabel, @NonNull FrameLayout videoContainer,
      @NonNull TextureView videoTextureView, @NonNull ConstraintLayout waveCard) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnEmptySelect = btnEmptySelect;
    this.btnSelectVideo = btnSelectVideo;
    this.controlCard = controlCard;
    this.ivPlayCtrl = ivPlayCtrl;
    this.ivPlayPause = ivPlayPause;
    this.layoutEmpty = layoutEmpty;
    this.motionWaveView = motionWaveView;
    this.poseOverlay = poseOverlay;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.tvDuration = tvDuration;
    this.tvFreqDetail = tvFreqDetail;
    this.tvFrequency = tvFrequency;
    this.tvIntensity = tvIntensity;
    this.tvPoseStatus = tvPoseStatus;
    this.tvPosition = tvPosition;
    this.tvWaveLabel = tvWaveLabel;
    this.videoContainer = videoContainer;
    this.videoTextureView = videoTextureView;
    this.waveCard = waveCard;
  }

  /**
   * Returns the exact view that was handed to bind, now typed as ConstraintLayout. It is the node
   * to attach or set as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static ActivityVideoMotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only to build the root's layout params. Attaching
   * is done afterwards by addView. attachToParent true therefore requires a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static ActivityVideoMotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_motion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. If an ID is missing, the exception is thrown while the root
    // is already a child of parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree. findChildViewById searches the views below rootView and
   * never matches rootView itself. Lookups stop at the first absent ID, so the error names only
   * that one: with seekBar and toolbar both absent, the message names seekBar.
   */
  @NonNull
  public static ActivityVideoMotionBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // The return at the end of this block is its only normal exit, so the code after the block
    // runs only when a lookup failed.
    missingId: {
      id = R.id.backBtn;
      // The generic result takes the local variable's type. A view with this ID but of another
      // class fails here with ClassCastException, not through the missing-ID path.
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnEmptySelect;
      ShapeTextView btnEmptySelect = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptySelect == null) {
        break missingId;
      }

      id = R.id.btnSelectVideo;
      TextView btnSelectVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectVideo == null) {
        break missingId;
      }

      id = R.id.controlCard;
      ConstraintLayout controlCard = ViewBindings.findChildViewById(rootView, id);
      if (controlCard == null) {
        break missingId;
      }

      id = R.id.ivPlayCtrl;
      AppCompatImageView ivPlayCtrl = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayCtrl == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      AppCompatImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.motionWaveView;
      MotionWaveformView motionWaveView = ViewBindings.findChildViewById(rootView, id);
      if (motionWaveView == null) {
        break missingId;
      }

      id = R.id.poseOverlay;
      PoseOverlayView poseOverlay = ViewBindings.findChildViewById(rootView, id);
      if (poseOverlay == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvFreqDetail;
      TextView tvFreqDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFreqDetail == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tvIntensity;
      TextView tvIntensity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntensity == null) {
        break missingId;
      }

      id = R.id.tvPoseStatus;
      TextView tvPoseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPoseStatus == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvWaveLabel;
      TextView tvWaveLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWaveLabel == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoTextureView;
      TextureView videoTextureView = ViewBindings.findChildViewById(rootView, id);
      if (videoTextureView == null) {
        break missingId;
      }

      id = R.id.waveCard;
      ConstraintLayout waveCard = ViewBindings.findChildViewById(rootView, id);
      if (waveCard == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout. That check is reached only once every child was found.
      return new ActivityVideoMotionBinding((ConstraintLayout) rootView, backBtn, btnEmptySelect,
          btnSelectVideo, controlCard, ivPlayCtrl, ivPlayPause, layoutEmpty, motionWaveView,
          poseOverlay, seekBar, toolbar, tvDuration, tvFreqDetail, tvFrequency, tvIntensity,
          tvPoseStatus, tvPosition, tvWaveLabel, videoContainer, videoTextureView, waveCard);
    }
    // Turns the numeric ID into its full resource name (package:type/entry) so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException. Once any lookup fails, no instance is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

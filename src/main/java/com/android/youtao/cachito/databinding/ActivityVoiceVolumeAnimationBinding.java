/*
 * Holds typed references for the activity_voice_volume_animation layout: a back icon, a microphone
 * icon, a SoundWaveView, a title bar and its text. It also exposes the root itself as main.
 * inflate builds the tree and passes it to bind. bind looks the children up in order and throws on
 * the first absent ID.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.SoundWaveView;

public final class ActivityVoiceVolumeAnimationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatImageView ivMic;

  /**
   * Same object as the private root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final SoundWaveView soundWaveView;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final TextView tvTitle;

  private ActivityVoiceVolumeAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull AppCompatImageView ivMic,
      @NonNull ConstraintLayout main, @NonNull SoundWaveView soundWaveView,
      @NonNull ConstraintLayout titleView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivMic = ivMic;
    this.main = main;
    this.soundWaveView = soundWaveView;
    this.titleView = titleView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceVolumeAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root afterwards when asked, so attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityVoiceVolumeAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voice_volume_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups run; main needs none. The first ID not found among the children of rootView is
   * the one reported.
   */
  @NonNull
  public static ActivityVoiceVolumeAnimationBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.ivMic;
      AppCompatImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      // Taken from rootView directly, because findChildViewById only searches below the root and
      // would never return it. A wrong root type throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.soundWaveView;
      SoundWaveView soundWaveView = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveView == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView goes in twice, once as the root and once as main.
      return new ActivityVoiceVolumeAnimationBinding((ConstraintLayout) rootView, backBtn, ivMic,
          main, soundWaveView, titleView, tvTitle);
    }
    // Only reached after a break. The full resource name of the absent ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

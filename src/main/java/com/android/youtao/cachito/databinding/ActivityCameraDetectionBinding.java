/*
 * Connects the activity_camera_detection layout to typed fields. Its root is a FrameLayout holding
 * a CameraX PreviewView, a SeekBar, a LinearLayout, a text view and four image views. inflate
 * builds the tree unattached, attaches it if asked, then calls bind. bind looks up eight IDs in a
 * fixed order and either returns a holder with every view or throws NullPointerException naming
 * the first absent ID. Callers then use the public final fields or getRoot.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_camera_detection that the code uses.
 */
public final class ActivityCameraDetectionBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the other screen layouts here, this root is a FrameLayout,
   * and the cast in bind depends on it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is assigned once and is non-null, because the constructor runs only
   * after all eight lookups in bind have returned a view.
   */
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivZoomAdd;

  @NonNull
  public final AppCompatImageView ivZoomReduce;

  @NonNull
  public final LinearLayout layoutZoom;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final SeekBar seekBarZoom;

  private ActivityCameraDetectionBinding(@NonNull FrameLayout rootView, @NonNull TextView btnNext,
      @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivZoomAdd, @NonNull AppCompatImageView ivZoomReduce,
      @NonNull LinearLayout layoutZoom, @NonNull PreviewView previewView,
      @NonNull SeekBar seekBarZoom) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivArrow = ivArrow;
    this.ivBack = ivBack;
    this.ivZoomAdd = ivZoomAdd;
    this.ivZoomReduce = ivZoomReduce;
    this.layoutZoom = layoutZoom;
    this.previewView = previewView;
    this.seekBarZoom = seekBarZoom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_ attributes unapplied until the caller
    // attaches it with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params, and false is always passed so that root is
    // the inflated FrameLayout for bind, not the parent.
    View root = inflater.inflate(R.layout.activity_camera_detection, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraDetectionBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    missingId: {
      // The order of these blocks fixes which ID is reported. For example, if btn_next, iv_arrow
      // and iv_back are found but iv_zoom_add is absent, id is R.id.iv_zoom_add at the break, and
      // layout_zoom, previewView and seekBar_zoom are never looked up.
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_zoom_add;
      AppCompatImageView ivZoomAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomAdd == null) {
        break missingId;
      }

      id = R.id.iv_zoom_reduce;
      AppCompatImageView ivZoomReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomReduce == null) {
        break missingId;
      }

      id = R.id.layout_zoom;
      LinearLayout layoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoom == null) {
        break missingId;
      }

      // findChildViewById searches the root's descendants, so the PreviewView may be nested at any
      // depth under the FrameLayout.
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.seekBar_zoom;
      SeekBar seekBarZoom = ViewBindings.findChildViewById(rootView, id);
      if (seekBarZoom == null) {
        break missingId;
      }

      // Reached only after all eight lookups have succeeded. A root of any type other than
      // FrameLayout fails at this cast.
      return new ActivityCameraDetectionBinding((FrameLayout) rootView, btnNext, ivArrow, ivBack,
          ivZoomAdd, ivZoomReduce, layoutZoom, previewView, seekBarZoom);
    }
    // getResourceName gives the failing ID's package:id/name form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

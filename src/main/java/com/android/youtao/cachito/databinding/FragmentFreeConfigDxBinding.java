/*
 * Binds ten required views of fragment_free_config_dx to typed fields: four LinearLayout rows,
 * four CustomSeekBars, one title label and a motor name label. inflate creates the tree and passes
 * its root to bind. bind looks up each ID in order and returns an instance with every field set,
 * or throws a NullPointerException naming the first ID it could not find.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.CustomSeekBar;

/**
 * Holds the views of fragment_free_config_dx. Instances come only from bind or inflate.
 */
public final class FragmentFreeConfigDxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * layoutSeekbar1 to layoutSeekbar4 pair by number with sbStrength1 to sbStrength4, but bind
   * finds each by ID on its own and does not check which row holds which bar.
   */
  @NonNull
  public final LinearLayout layoutSeekbar1;

  @NonNull
  public final LinearLayout layoutSeekbar2;

  @NonNull
  public final LinearLayout layoutSeekbar3;

  @NonNull
  public final LinearLayout layoutSeekbar4;

  @NonNull
  public final CustomSeekBar sbStrength1;

  @NonNull
  public final CustomSeekBar sbStrength2;

  @NonNull
  public final CustomSeekBar sbStrength3;

  @NonNull
  public final CustomSeekBar sbStrength4;

  /**
   * Only the first row has a title field in this binding; the other rows have none.
   */
  @NonNull
  public final AppCompatTextView sbTitle1;

  @NonNull
  public final AppCompatTextView tvMotorName;

  /**
   * Eight of the ten parameters come in same-typed runs of four, so arguments passed out of order
   * would still compile; bind is the only caller.
   */
  private FragmentFreeConfigDxBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutSeekbar1, @NonNull LinearLayout layoutSeekbar2, @NonNull LinearLayout layoutSeekbar3, @NonNull LinearLayout layoutSeekbar4, @NonNull CustomSeekBar sbStrength1, @NonNull CustomSeekBar sbStrength2, @NonNull CustomSeekBar sbStrength3, @NonNull CustomSeekBar sbStrength4, @NonNull AppCompatTextView sbTitle1, @NonNull AppCompatTextView tvMotorName) {
    this.rootView = rootView;
    this.layoutSeekbar1 = layoutSeekbar1;
    this.layoutSeekbar2 = layoutSeekbar2;
    this.layoutSeekbar3 = layoutSeekbar3;
    this.layoutSeekbar4 = layoutSeekbar4;
    this.sbStrength1 = sbStrength1;
    this.sbStrength2 = sbStrength2;
    this.sbStrength3 = sbStrength3;
    this.sbStrength4 = sbStrength4;
    this.sbTitle1 = sbTitle1;
    this.tvMotorName = tvMotorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeConfigDxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeConfigDxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_free_config_dx, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeConfigDxBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // All four rows are looked up before any seek bar, so a missing row is reported even if a
      // seek bar is also missing.
      id = R.id.layout_seekbar_1;
      // findChildViewById gives null when the ID is not below rootView; a view of the wrong type
      // throws ClassCastException on this assignment.
      LinearLayout layoutSeekbar1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar1 == null) {
        break missingId;
      }

      id = R.id.layout_seekbar_2;
      LinearLayout layoutSeekbar2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar2 == null) {
        break missingId;
      }

      id = R.id.layout_seekbar_3;
      LinearLayout layoutSeekbar3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar3 == null) {
        break missingId;
      }

      id = R.id.layout_seekbar_4;
      LinearLayout layoutSeekbar4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar4 == null) {
        break missingId;
      }

      id = R.id.sb_strength_1;
      CustomSeekBar sbStrength1 = ViewBindings.findChildViewById(rootView, id);
      if (sbStrength1 == null) {
        break missingId;
      }

      id = R.id.sb_strength_2;
      CustomSeekBar sbStrength2 = ViewBindings.findChildViewById(rootView, id);
      if (sbStrength2 == null) {
        break missingId;
      }

      id = R.id.sb_strength_3;
      CustomSeekBar sbStrength3 = ViewBindings.findChildViewById(rootView, id);
      if (sbStrength3 == null) {
        break missingId;
      }

      id = R.id.sb_strength_4;
      CustomSeekBar sbStrength4 = ViewBindings.findChildViewById(rootView, id);
      if (sbStrength4 == null) {
        break missingId;
      }

      id = R.id.sb_title_1;
      AppCompatTextView sbTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (sbTitle1 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all ten views were found.
      id = R.id.tv_motor_name;
      AppCompatTextView tvMotorName = ViewBindings.findChildViewById(rootView, id);
      if (tvMotorName == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which the layout's top element must be.
      return new FragmentFreeConfigDxBinding((ConstraintLayout) rootView, layoutSeekbar1, layoutSeekbar2, layoutSeekbar3, layoutSeekbar4, sbStrength1, sbStrength2, sbStrength3, sbStrength4, sbTitle1, tvMotorName);
    }
    // Example: if sb_strength_3 and tv_motor_name are both missing, bind breaks out at
    // sb_strength_3, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_free_config_sk layout to typed fields. The inflate overloads build the view
 * tree from that layout and pass its root to bind, which looks up two seek bar containers, two
 * CustomSeekBars and their two title labels by id. It then hands them, with the root, to the
 * private constructor. Every field is final and set once, and getRoot returns the root as a
 * ConstraintLayout. If any of the six views is absent, binding stops with a NullPointerException
 * naming the missing id.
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

public final class FragmentFreeConfigSkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutSeekbar1;

  @NonNull
  public final LinearLayout layoutSeekbar2;

  @NonNull
  public final CustomSeekBar sbStrength1;

  @NonNull
  public final CustomSeekBar sbStrength2;

  @NonNull
  public final AppCompatTextView sbTitle1;

  @NonNull
  public final AppCompatTextView sbTitle2;

  private FragmentFreeConfigSkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutSeekbar1, @NonNull LinearLayout layoutSeekbar2,
      @NonNull CustomSeekBar sbStrength1, @NonNull CustomSeekBar sbStrength2,
      @NonNull AppCompatTextView sbTitle1, @NonNull AppCompatTextView sbTitle2) {
    this.rootView = rootView;
    this.layoutSeekbar1 = layoutSeekbar1;
    this.layoutSeekbar2 = layoutSeekbar2;
    this.sbStrength1 = sbStrength1;
    this.sbStrength2 = sbStrength2;
    this.sbTitle1 = sbTitle1;
    this.sbTitle2 = sbTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeConfigSkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the root detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeConfigSkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached in every case; attaching is handled below. That step needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_free_config_sk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeConfigSkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in a fixed order and stop at the first null. For example, if only sb_title_2
    // is missing, the first five lookups pass and id holds R.id.sb_title_2 when the block is left.
    missingId: {
      id = R.id.layout_seekbar_1;
      LinearLayout layoutSeekbar1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar1 == null) {
        break missingId;
      }

      id = R.id.layout_seekbar_2;
      LinearLayout layoutSeekbar2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar2 == null) {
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

      id = R.id.sb_title_1;
      AppCompatTextView sbTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (sbTitle1 == null) {
        break missingId;
      }

      id = R.id.sb_title_2;
      AppCompatTextView sbTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (sbTitle2 == null) {
        break missingId;
      }

      return new FragmentFreeConfigSkBinding((ConstraintLayout) rootView, layoutSeekbar1,
          layoutSeekbar2, sbStrength1, sbStrength2, sbTitle1, sbTitle2);
    }
    // getResourceName converts the stored numeric id into its full resource name, such as
    // package:id/sb_title_2, so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

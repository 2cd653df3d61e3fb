/*
 * Binds the fragment_free_config_mz layout to typed fields. The inflate overloads build the view
 * tree from that layout and pass its root to bind, which looks up a seek bar container, a
 * CustomSeekBar and its title by id. It then hands them, with the root, to the private
 * constructor. Every field is final and set once, and getRoot returns the root as a
 * ConstraintLayout. If any of the three views is absent, binding stops with a NullPointerException
 * that names the missing id.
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

public final class FragmentFreeConfigMzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutSeekbar1;

  @NonNull
  public final CustomSeekBar sbStrength1;

  @NonNull
  public final AppCompatTextView sbTitle1;

  private FragmentFreeConfigMzBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutSeekbar1, @NonNull CustomSeekBar sbStrength1,
      @NonNull AppCompatTextView sbTitle1) {
    this.rootView = rootView;
    this.layoutSeekbar1 = layoutSeekbar1;
    this.sbStrength1 = sbStrength1;
    this.sbTitle1 = sbTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeConfigMzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeConfigMzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attaching is requested; the root is added below
    // instead. That step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_free_config_mz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeConfigMzBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_seekbar_1;
      // layout_seekbar_1 is bound here as a LinearLayout. If the layout puts a view of another
      // class under that id, this assignment throws ClassCastException rather than taking the
      // missing-view path.
      LinearLayout layoutSeekbar1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar1 == null) {
        break missingId;
      }

      id = R.id.sb_strength_1;
      CustomSeekBar sbStrength1 = ViewBindings.findChildViewById(rootView, id);
      if (sbStrength1 == null) {
        break missingId;
      }

      id = R.id.sb_title_1;
      AppCompatTextView sbTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (sbTitle1 == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups pass, so missing children are reported
      // first.
      return new FragmentFreeConfigMzBinding((ConstraintLayout) rootView, layoutSeekbar1,
          sbStrength1, sbTitle1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

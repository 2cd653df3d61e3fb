/*
 * Binds the fragment_free_config_mb layout to typed fields. The inflate overloads build the view
 * tree from that layout and pass its root to bind, which looks up three child views by id and
 * hands them, with the root, to the private constructor. Every field is final and set once, so a
 * binding always reflects the tree it was made from, and getRoot returns that root as a
 * ConstraintLayout. If any of the three views is absent, binding stops with a NullPointerException
 * that names the missing id.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.CustomSeekBar;

public final class FragmentFreeConfigMbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutSeekbar1;

  @NonNull
  public final CustomSeekBar sbStrength1;

  @NonNull
  public final AppCompatTextView sbTitle1;

  private FragmentFreeConfigMbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutSeekbar1, @NonNull CustomSeekBar sbStrength1,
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
  public static FragmentFreeConfigMbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeConfigMbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so parent only supplies layout
    // parameters. The root is then added by hand below, which means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_free_config_mb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeConfigMbBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_seekbar_1;
      ConstraintLayout layoutSeekbar1 = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a root that is not a ConstraintLayout could fail with ClassCastException.
      return new FragmentFreeConfigMbBinding((ConstraintLayout) rootView, layoutSeekbar1,
          sbStrength1, sbTitle1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

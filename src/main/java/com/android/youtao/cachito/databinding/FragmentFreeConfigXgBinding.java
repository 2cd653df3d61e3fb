/*
 * Binds the two required views of fragment_free_config_xg, a ConstraintLayout row and its
 * CustomSeekBar, to final fields under a ConstraintLayout root. Callers get an instance from
 * inflate, which builds the tree first, or from bind on an existing tree. bind either fills both
 * fields or throws naming the missing ID.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.CustomSeekBar;

/**
 * Holds the views of fragment_free_config_xg. Instances come only from bind or inflate.
 */
public final class FragmentFreeConfigXgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same ID and type as in FragmentFreeConfigThBinding; FragmentFreeConfigDcbBinding types this ID
   * as LinearLayout.
   */
  @NonNull
  public final ConstraintLayout layoutSeekbar1;

  @NonNull
  public final CustomSeekBar sbStrength1;

  private FragmentFreeConfigXgBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutSeekbar1, @NonNull CustomSeekBar sbStrength1) {
    this.rootView = rootView;
    this.layoutSeekbar1 = layoutSeekbar1;
    this.sbStrength1 = sbStrength1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeConfigXgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeConfigXgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached by the inflater; the next lines
    // attach it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_free_config_xg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeConfigXgBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.layout_seekbar_1;
      // A null here means the ID is absent below rootView and sends control to the throw.
      ConstraintLayout layoutSeekbar1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar1 == null) {
        break missingId;
      }

      id = R.id.sb_strength_1;
      CustomSeekBar sbStrength1 = ViewBindings.findChildViewById(rootView, id);
      if (sbStrength1 == null) {
        break missingId;
      }

      return new FragmentFreeConfigXgBinding((ConstraintLayout) rootView, layoutSeekbar1, sbStrength1);
    }
    // id still holds the last ID tried, so a missing sb_strength_1 yields a message with a name
    // ending in id/sb_strength_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

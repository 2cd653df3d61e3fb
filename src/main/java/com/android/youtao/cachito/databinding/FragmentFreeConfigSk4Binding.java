/*
 * Binds the fragment_free_config_sk4 layout to typed fields. The inflate overloads build the view
 * tree from that layout and pass its root to bind, which looks up seven child views by id: two
 * seek bar containers, two CustomSeekBars, two title views and a motor name label. It then hands
 * them, with the root, to the private constructor. Every field is final and set once, and getRoot
 * returns the root as a ConstraintLayout. A missing child ends binding with a NullPointerException
 * naming that id, so no partly filled binding is ever returned.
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

public final class FragmentFreeConfigSk4Binding implements ViewBinding {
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
  public final LinearLayout sbTitle2;

  @NonNull
  public final AppCompatTextView tvMotorName;

  private FragmentFreeConfigSk4Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutSeekbar1, @NonNull LinearLayout layoutSeekbar2,
      @NonNull CustomSeekBar sbStrength1, @NonNull CustomSeekBar sbStrength2,
      @NonNull AppCompatTextView sbTitle1, @NonNull LinearLayout sbTitle2,
      @NonNull AppCompatTextView tvMotorName) {
    this.rootView = rootView;
    this.layoutSeekbar1 = layoutSeekbar1;
    this.layoutSeekbar2 = layoutSeekbar2;
    this.sbStrength1 = sbStrength1;
    this.sbStrength2 = sbStrength2;
    this.sbTitle1 = sbTitle1;
    this.sbTitle2 = sbTitle2;
    this.tvMotorName = tvMotorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeConfigSk4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeConfigSk4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so parent contributes only layout
    // parameters. Attaching is done by the addView call below, which requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_free_config_sk4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeConfigSk4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups stop at the first miss, and id keeps the last id tried. For example, if
    // sb_strength_1 and sb_title_2 are both missing, the block is left with id set to
    // R.id.sb_strength_1, and sb_title_2 is never checked.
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
      // Unlike sb_title_1, the sb_title_2 id is bound as a LinearLayout. A view of another class
      // under this id makes the assignment throw ClassCastException.
      LinearLayout sbTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (sbTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_motor_name;
      AppCompatTextView tvMotorName = ViewBindings.findChildViewById(rootView, id);
      if (tvMotorName == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a missing child is reported
      // before a wrongly typed root.
      return new FragmentFreeConfigSk4Binding((ConstraintLayout) rootView, layoutSeekbar1,
          layoutSeekbar2, sbStrength1, sbStrength2, sbTitle1, sbTitle2, tvMotorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

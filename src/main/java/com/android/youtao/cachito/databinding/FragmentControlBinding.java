/*
 * Binds twenty-nine child views of R.layout.fragment_control to final fields. They are five
 * LinearLayout containers, two RecyclerViews, six TextViews, eleven AppCompatImageViews (ten of
 * them in two runs of five), four CustomSeekBars and an EditText. The inflate overloads create the
 * tree and call bind. bind resolves every id in field order and builds the binding only after all
 * of them are found. The first missing id stops the lookups with a NullPointerException that names
 * it. The root must be a LinearLayout.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.CustomSeekBar;

/**
 * Views of R.layout.fragment_control that the code looks up.
 */
public final class FragmentControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * sxBofangContent, pjBofangContent, sxDwContent, pjDwContent and baseContent are typed
   * LinearLayout. bind fails with ClassCastException if the layout uses another container class
   * under any of those ids.
   */
  @NonNull
  public final LinearLayout sxBofangContent;

  @NonNull
  public final TextView bofangTx;

  /**
   * sxRv and pjRv are independent lists, and this class sets an adapter on neither.
   */
  @NonNull
  public final RecyclerView sxRv;

  @NonNull
  public final TextView txtDesSx;

  @NonNull
  public final LinearLayout pjBofangContent;

  @NonNull
  public final RecyclerView pjRv;

  @NonNull
  public final TextView txtDesPj;

  @NonNull
  public final TextView sxLiduCtv;

  @NonNull
  public final LinearLayout sxDwContent;

  /**
   * sxDw1 to sxDw5 are bound from R.id.sx_dw1 to R.id.sx_dw5. The camel-case field names differ
   * from the snake-case ids, so searching the layout for the field name will not find them.
   */
  @NonNull
  public final AppCompatImageView sxDw1;

  @NonNull
  public final AppCompatImageView sxDw2;

  @NonNull
  public final AppCompatImageView sxDw3;

  @NonNull
  public final AppCompatImageView sxDw4;

  @NonNull
  public final AppCompatImageView sxDw5;

  @NonNull
  public final LinearLayout pjDwContent;

  /**
   * pjDw1 to pjDw5 follow the same pattern, with ids pj_dw1 to pj_dw5.
   */
  @NonNull
  public final AppCompatImageView pjDw1;

  @NonNull
  public final AppCompatImageView pjDw2;

  @NonNull
  public final AppCompatImageView pjDw3;

  @NonNull
  public final AppCompatImageView pjDw4;

  @NonNull
  public final AppCompatImageView pjDw5;

  @NonNull
  public final AppCompatImageView ivControlBtn;

  @NonNull
  public final TextView clearModeBtn;

  @NonNull
  public final LinearLayout baseContent;

  /**
   * seekBarSx1 to seekBarSx4 are the app's CustomSeekBar. The layout must declare that class, or a
   * subclass, under these ids, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomSeekBar seekBarSx1;

  @NonNull
  public final CustomSeekBar seekBarSx2;

  @NonNull
  public final CustomSeekBar seekBarSx3;

  @NonNull
  public final CustomSeekBar seekBarSx4;

  /**
   * Bound from R.id.pj_moshi_name_ctv; it is the only EditText in this binding.
   */
  @NonNull
  public final EditText pjMoshiNameCtv;

  @NonNull
  public final TextView savePj;

  /**
   * Arguments must follow the field order exactly. Long runs share a type, so swapping two of
   * them, such as sxDw2 and sxDw3 or seekBarSx1 and seekBarSx4, would still compile but wire the
   * wrong views.
   */
  private FragmentControlBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sxBofangContent, @NonNull TextView bofangTx, @NonNull RecyclerView sxRv, @NonNull TextView txtDesSx, @NonNull LinearLayout pjBofangContent, @NonNull RecyclerView pjRv, @NonNull TextView txtDesPj, @NonNull TextView sxLiduCtv, @NonNull LinearLayout sxDwContent, @NonNull AppCompatImageView sxDw1, @NonNull AppCompatImageView sxDw2, @NonNull AppCompatImageView sxDw3, @NonNull AppCompatImageView sxDw4, @NonNull AppCompatImageView sxDw5, @NonNull LinearLayout pjDwContent, @NonNull AppCompatImageView pjDw1, @NonNull AppCompatImageView pjDw2, @NonNull AppCompatImageView pjDw3, @NonNull AppCompatImageView pjDw4, @NonNull AppCompatImageView pjDw5, @NonNull AppCompatImageView ivControlBtn, @NonNull TextView clearModeBtn, @NonNull LinearLayout baseContent, @NonNull CustomSeekBar seekBarSx1, @NonNull CustomSeekBar seekBarSx2, @NonNull CustomSeekBar seekBarSx3, @NonNull CustomSeekBar seekBarSx4, @NonNull EditText pjMoshiNameCtv, @NonNull TextView savePj) {
    this.rootView = rootView;
    this.sxBofangContent = sxBofangContent;
    this.bofangTx = bofangTx;
    this.sxRv = sxRv;
    this.txtDesSx = txtDesSx;
    this.pjBofangContent = pjBofangContent;
    this.pjRv = pjRv;
    this.txtDesPj = txtDesPj;
    this.sxLiduCtv = sxLiduCtv;
    this.sxDwContent = sxDwContent;
    this.sxDw1 = sxDw1;
    this.sxDw2 = sxDw2;
    this.sxDw3 = sxDw3;
    this.sxDw4 = sxDw4;
    this.sxDw5 = sxDw5;
    this.pjDwContent = pjDwContent;
    this.pjDw1 = pjDw1;
    this.pjDw2 = pjDw2;
    this.pjDw3 = pjDw3;
    this.pjDw4 = pjDw4;
    this.pjDw5 = pjDw5;
    this.ivControlBtn = ivControlBtn;
    this.clearModeBtn = clearModeBtn;
    this.baseContent = baseContent;
    this.seekBarSx1 = seekBarSx1;
    this.seekBarSx2 = seekBarSx2;
    this.seekBarSx3 = seekBarSx3;
    this.seekBarSx4 = seekBarSx4;
    this.pjMoshiNameCtv = pjMoshiNameCtv;
    this.savePj = savePj;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and nothing attached, so the returned root has no LayoutParams until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. The parent only chooses the LayoutParams type, and the optional
    // attach follows.
    View root = inflater.inflate(R.layout.fragment_control, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlBinding bind(@NonNull View rootView) {
    int id;
    // The block runs twenty-nine lookups. For a layout missing only seekBarSx3, the twenty-five
    // lookups before it succeed, id is R.id.seekBarSx3 when the block is left, and the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.sxBofangContent;
      LinearLayout sxBofangContent = ViewBindings.findChildViewById(rootView, id);
      if (sxBofangContent == null) {
        break missingId;
      }

      id = R.id.bofangTx;
      TextView bofangTx = ViewBindings.findChildViewById(rootView, id);
      if (bofangTx == null) {
        break missingId;
      }

      id = R.id.sxRv;
      RecyclerView sxRv = ViewBindings.findChildViewById(rootView, id);
      if (sxRv == null) {
        break missingId;
      }

      id = R.id.txtDesSx;
      TextView txtDesSx = ViewBindings.findChildViewById(rootView, id);
      if (txtDesSx == null) {
        break missingId;
      }

      id = R.id.pjBofangContent;
      LinearLayout pjBofangContent = ViewBindings.findChildViewById(rootView, id);
      if (pjBofangContent == null) {
        break missingId;
      }

      id = R.id.pjRv;
      RecyclerView pjRv = ViewBindings.findChildViewById(rootView, id);
      if (pjRv == null) {
        break missingId;
      }

      id = R.id.txtDesPj;
      TextView txtDesPj = ViewBindings.findChildViewById(rootView, id);
      if (txtDesPj == null) {
        break missingId;
      }

      id = R.id.sxLiduCtv;
      TextView sxLiduCtv = ViewBindings.findChildViewById(rootView, id);
      if (sxLiduCtv == null) {
        break missingId;
      }

      id = R.id.sxDwContent;
      LinearLayout sxDwContent = ViewBindings.findChildViewById(rootView, id);
      if (sxDwContent == null) {
        break missingId;
      }

      // From here through pj_dw5 the ids are snake case while the fields stay camel case.
      id = R.id.sx_dw1;
      AppCompatImageView sxDw1 = ViewBindings.findChildViewById(rootView, id);
      if (sxDw1 == null) {
        break missingId;
      }

      id = R.id.sx_dw2;
      AppCompatImageView sxDw2 = ViewBindings.findChildViewById(rootView, id);
      if (sxDw2 == null) {
        break missingId;
      }

      id = R.id.sx_dw3;
      AppCompatImageView sxDw3 = ViewBindings.findChildViewById(rootView, id);
      if (sxDw3 == null) {
        break missingId;
      }

      id = R.id.sx_dw4;
      AppCompatImageView sxDw4 = ViewBindings.findChildViewById(rootView, id);
      if (sxDw4 == null) {
        break missingId;
      }

      id = R.id.sx_dw5;
      AppCompatImageView sxDw5 = ViewBindings.findChildViewById(rootView, id);
      if (sxDw5 == null) {
        break missingId;
      }

      id = R.id.pjDwContent;
      LinearLayout pjDwContent = ViewBindings.findChildViewById(rootView, id);
      if (pjDwContent == null) {
        break missingId;
      }

      id = R.id.pj_dw1;
      AppCompatImageView pjDw1 = ViewBindings.findChildViewById(rootView, id);
      if (pjDw1 == null) {
        break missingId;
      }

      id = R.id.pj_dw2;
      AppCompatImageView pjDw2 = ViewBindings.findChildViewById(rootView, id);
      if (pjDw2 == null) {
        break missingId;
      }

      id = R.id.pj_dw3;
      AppCompatImageView pjDw3 = ViewBindings.findChildViewById(rootView, id);
      if (pjDw3 == null) {
        break missingId;
      }

      id = R.id.pj_dw4;
      AppCompatImageView pjDw4 = ViewBindings.findChildViewById(rootView, id);
      if (pjDw4 == null) {
        break missingId;
      }

      id = R.id.pj_dw5;
      AppCompatImageView pjDw5 = ViewBindings.findChildViewById(rootView, id);
      if (pjDw5 == null) {
        break missingId;
      }

      // From here on the ids match the field names again, except pj_moshi_name_ctv.
      id = R.id.ivControlBtn;
      AppCompatImageView ivControlBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivControlBtn == null) {
        break missingId;
      }

      id = R.id.clearModeBtn;
      TextView clearModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearModeBtn == null) {
        break missingId;
      }

      id = R.id.baseContent;
      LinearLayout baseContent = ViewBindings.findChildViewById(rootView, id);
      if (baseContent == null) {
        break missingId;
      }

      id = R.id.seekBarSx1;
      CustomSeekBar seekBarSx1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSx1 == null) {
        break missingId;
      }

      id = R.id.seekBarSx2;
      CustomSeekBar seekBarSx2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSx2 == null) {
        break missingId;
      }

      id = R.id.seekBarSx3;
      CustomSeekBar seekBarSx3 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSx3 == null) {
        break missingId;
      }

      id = R.id.seekBarSx4;
      CustomSeekBar seekBarSx4 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSx4 == null) {
        break missingId;
      }

      id = R.id.pj_moshi_name_ctv;
      EditText pjMoshiNameCtv = ViewBindings.findChildViewById(rootView, id);
      if (pjMoshiNameCtv == null) {
        break missingId;
      }

      id = R.id.savePj;
      TextView savePj = ViewBindings.findChildViewById(rootView, id);
      if (savePj == null) {
        break missingId;
      }

      // Constructor order mirrors the lookup order above. The cast of the root to LinearLayout
      // happens only once every lookup has passed.
      return new FragmentControlBinding((LinearLayout) rootView, sxBofangContent, bofangTx, sxRv, txtDesSx, pjBofangContent, pjRv, txtDesPj, sxLiduCtv, sxDwContent, sxDw1, sxDw2, sxDw3, sxDw4, sxDw5, pjDwContent, pjDw1, pjDw2, pjDw3, pjDw4, pjDw5, ivControlBtn, clearModeBtn, baseContent, seekBarSx1, seekBarSx2, seekBarSx3, seekBarSx4, pjMoshiNameCtv, savePj);
    }
    // getResourceName turns the int id back into a readable name, for example one ending in
    // id/seekBarSx3, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

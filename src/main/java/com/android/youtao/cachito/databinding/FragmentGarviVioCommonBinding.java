/*
 * Binds 22 required views of the fragment_diy_mode_common layout, under a ScrollView root, to
 * typed fields. The fields cover titles, descriptions and a RecyclerView for the suck and enter
 * sections, two rows of five ImageView choices, and reset and save buttons. inflate loads
 * R.layout.fragment_diy_mode_common and passes the root to bind. bind looks up each ID beneath the
 * root in a fixed order, returning an instance with every field set or throwing a
 * NullPointerException for the first missing ID.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the fragment_diy_mode_common layout: the suck track, the optional enter track and their presets.
 */
public final class FragmentGarviVioCommonBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a ScrollView; bind casts the incoming root to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvSuckTitle;

  @NonNull
  public final TextView tvSuckDesc;

  @NonNull
  public final RecyclerView rvSuck;

  /**
   * layoutEnter and layoutSelectEnter are required like every other view: bind throws if either is
   * absent, so showing or hiding them has to go through the views themselves rather than leaving
   * them out of the layout.
   */
  @NonNull
  public final LinearLayout layoutEnter;

  @NonNull
  public final TextView tvEnterTitle;

  @NonNull
  public final TextView tvEnterDesc;

  @NonNull
  public final RecyclerView rvEnter;

  @NonNull
  public final TextView tvSelectSuckTitle;

  /**
   * selectSuck1 to selectSuck5 and selectEnter1 to selectEnter5 are separate fields, not an array;
   * code that treats them as a set of five has to list them itself.
   */
  @NonNull
  public final ImageView selectSuck1;

  @NonNull
  public final ImageView selectSuck2;

  @NonNull
  public final ImageView selectSuck3;

  @NonNull
  public final ImageView selectSuck4;

  @NonNull
  public final ImageView selectSuck5;

  @NonNull
  public final LinearLayout layoutSelectEnter;

  @NonNull
  public final TextView tvSelectEnterTitle;

  @NonNull
  public final ImageView selectEnter1;

  @NonNull
  public final ImageView selectEnter2;

  @NonNull
  public final ImageView selectEnter3;

  @NonNull
  public final ImageView selectEnter4;

  @NonNull
  public final ImageView selectEnter5;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final TextView btnSave;

  /**
   * Called only from bind after every argument has been found; it takes 23 positional parameters,
   * ten of them ImageView in two runs of five.
   */
  private FragmentGarviVioCommonBinding(@NonNull ScrollView rootView, @NonNull TextView tvSuckTitle, @NonNull TextView tvSuckDesc, @NonNull RecyclerView rvSuck, @NonNull LinearLayout layoutEnter, @NonNull TextView tvEnterTitle, @NonNull TextView tvEnterDesc, @NonNull RecyclerView rvEnter, @NonNull TextView tvSelectSuckTitle, @NonNull ImageView selectSuck1, @NonNull ImageView selectSuck2, @NonNull ImageView selectSuck3, @NonNull ImageView selectSuck4, @NonNull ImageView selectSuck5, @NonNull LinearLayout layoutSelectEnter, @NonNull TextView tvSelectEnterTitle, @NonNull ImageView selectEnter1, @NonNull ImageView selectEnter2, @NonNull ImageView selectEnter3, @NonNull ImageView selectEnter4, @NonNull ImageView selectEnter5, @NonNull TextView btnReset, @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.tvSuckTitle = tvSuckTitle;
    this.tvSuckDesc = tvSuckDesc;
    this.rvSuck = rvSuck;
    this.layoutEnter = layoutEnter;
    this.tvEnterTitle = tvEnterTitle;
    this.tvEnterDesc = tvEnterDesc;
    this.rvEnter = rvEnter;
    this.tvSelectSuckTitle = tvSelectSuckTitle;
    this.selectSuck1 = selectSuck1;
    this.selectSuck2 = selectSuck2;
    this.selectSuck3 = selectSuck3;
    this.selectSuck4 = selectSuck4;
    this.selectSuck5 = selectSuck5;
    this.layoutSelectEnter = layoutSelectEnter;
    this.tvSelectEnterTitle = tvSelectEnterTitle;
    this.selectEnter1 = selectEnter1;
    this.selectEnter2 = selectEnter2;
    this.selectEnter3 = selectEnter3;
    this.selectEnter4 = selectEnter4;
    this.selectEnter5 = selectEnter5;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
  }

  /**
   * Typed as ScrollView, so callers can use it as one without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarviVioCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGarviVioCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates fragment_diy_mode_common, with parent only supplying layout params; attaching is
    // left to the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_diy_mode_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGarviVioCommonBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // Lookups run top to bottom: suck section, enter section, then the selectors and buttons. The
    // first failing one ends the search, and the ones after it are not tried.
    missingId: {
      id = R.id.tv_suck_title;
      // findChildViewById returns null for an ID not found below rootView; a view of another type
      // under the ID throws ClassCastException on assignment.
      TextView tvSuckTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuckTitle == null) {
        break missingId;
      }

      id = R.id.tv_suck_desc;
      TextView tvSuckDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSuckDesc == null) {
        break missingId;
      }

      id = R.id.rv_suck;
      RecyclerView rvSuck = ViewBindings.findChildViewById(rootView, id);
      if (rvSuck == null) {
        break missingId;
      }

      id = R.id.layout_enter;
      LinearLayout layoutEnter = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnter == null) {
        break missingId;
      }

      id = R.id.tv_enter_title;
      TextView tvEnterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterTitle == null) {
        break missingId;
      }

      id = R.id.tv_enter_desc;
      TextView tvEnterDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterDesc == null) {
        break missingId;
      }

      id = R.id.rv_enter;
      RecyclerView rvEnter = ViewBindings.findChildViewById(rootView, id);
      if (rvEnter == null) {
        break missingId;
      }

      id = R.id.tv_select_suck_title;
      TextView tvSelectSuckTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSuckTitle == null) {
        break missingId;
      }

      // The five suck selectors are checked one by one. If select_suck_3 is missing, the search
      // stops there, and select_suck_4 onward, the enter selectors and both buttons are never
      // checked.
      id = R.id.select_suck_1;
      ImageView selectSuck1 = ViewBindings.findChildViewById(rootView, id);
      if (selectSuck1 == null) {
        break missingId;
      }

      id = R.id.select_suck_2;
      ImageView selectSuck2 = ViewBindings.findChildViewById(rootView, id);
      if (selectSuck2 == null) {
        break missingId;
      }

      id = R.id.select_suck_3;
      ImageView selectSuck3 = ViewBindings.findChildViewById(rootView, id);
      if (selectSuck3 == null) {
        break missingId;
      }

      id = R.id.select_suck_4;
      ImageView selectSuck4 = ViewBindings.findChildViewById(rootView, id);
      if (selectSuck4 == null) {
        break missingId;
      }

      id = R.id.select_suck_5;
      ImageView selectSuck5 = ViewBindings.findChildViewById(rootView, id);
      if (selectSuck5 == null) {
        break missingId;
      }

      id = R.id.layout_select_enter;
      LinearLayout layoutSelectEnter = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectEnter == null) {
        break missingId;
      }

      id = R.id.tv_select_enter_title;
      TextView tvSelectEnterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectEnterTitle == null) {
        break missingId;
      }

      id = R.id.select_enter_1;
      ImageView selectEnter1 = ViewBindings.findChildViewById(rootView, id);
      if (selectEnter1 == null) {
        break missingId;
      }

      id = R.id.select_enter_2;
      ImageView selectEnter2 = ViewBindings.findChildViewById(rootView, id);
      if (selectEnter2 == null) {
        break missingId;
      }

      id = R.id.select_enter_3;
      ImageView selectEnter3 = ViewBindings.findChildViewById(rootView, id);
      if (selectEnter3 == null) {
        break missingId;
      }

      id = R.id.select_enter_4;
      ImageView selectEnter4 = ViewBindings.findChildViewById(rootView, id);
      if (selectEnter4 == null) {
        break missingId;
      }

      id = R.id.select_enter_5;
      ImageView selectEnter5 = ViewBindings.findChildViewById(rootView, id);
      if (selectEnter5 == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      // Last lookup; passing it means all 22 views exist.
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ScrollView; arguments must stay in
      // constructor order, since swapping two same-typed ones still compiles.
      return new FragmentGarviVioCommonBinding((ScrollView) rootView, tvSuckTitle, tvSuckDesc, rvSuck, layoutEnter, tvEnterTitle, tvEnterDesc, rvEnter, tvSelectSuckTitle, selectSuck1, selectSuck2, selectSuck3, selectSuck4, selectSuck5, layoutSelectEnter, tvSelectEnterTitle, selectEnter1, selectEnter2, selectEnter3, selectEnter4, selectEnter5, btnReset, btnSave);
    }
    // Builds the message from the resource name, so a missing btn_save gives a name ending in
    // id/btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps every field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

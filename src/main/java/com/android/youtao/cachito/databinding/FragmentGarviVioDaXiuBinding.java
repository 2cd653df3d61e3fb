/*
 * Wraps one inflated copy of the fragment_diy_mode_da_xiu layout and exposes its twenty-two
 * required child views as final fields, so callers can use them without repeated lookups. Either
 * inflate overload loads the layout and hands its root to bind. bind looks up each view by ID in a
 * fixed order, stops at the first one it cannot find and throws with that ID's name. Only when
 * every view is found does it call the private constructor. The fields are set once there and
 * never reassigned, so a binding always matches the view tree it was built from.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.ui.view.CustomSeekBar;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the fragment_diy_mode_da_xiu layout: distance and insert tracks, presets and the custom block bars.
 */
public final class FragmentGarviVioDaXiuBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and reached through getRoot; bind casts the passed
   * root to this type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvDistanceDesc;

  /**
   * Found by ID only, with no adapter or layout manager attached here, so the caller must set
   * those before it shows any rows.
   */
  @NonNull
  public final RecyclerView rvDistance;

  @NonNull
  public final TextView tvEnterDesc;

  @NonNull
  public final RecyclerView rvEnter;

  /**
   * The five selectDistance views are each looked up under their own ID, so removing any one from
   * the layout makes bind throw instead of leaving a gap.
   */
  @NonNull
  public final ImageView selectDistance1;

  @NonNull
  public final ImageView selectDistance2;

  @NonNull
  public final ImageView selectDistance3;

  @NonNull
  public final ImageView selectDistance4;

  @NonNull
  public final ImageView selectDistance5;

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

  /**
   * bind assigns the lookup result to this app-specific type; if the view under sb_distance has
   * another class, that assignment fails with ClassCastException.
   */
  @NonNull
  public final CustomSeekBar sbDistance;

  @NonNull
  public final CustomSeekBar sbSpeedOut;

  @NonNull
  public final CustomSeekBar sbSpeedBack;

  @NonNull
  public final CustomSeekBar sbEnter;

  @NonNull
  public final CustomSeekBar sbTimes;

  /**
   * Declared as TextView, so any TextView subclass under btn_add satisfies bind.
   */
  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final TextView btnSave;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only non-null views.
   * Many parameters share a type, so arguments in the wrong order still compile and wire the wrong
   * view to a field.
   */
  private FragmentGarviVioDaXiuBinding(@NonNull ScrollView rootView, @NonNull TextView tvDistanceDesc, @NonNull RecyclerView rvDistance, @NonNull TextView tvEnterDesc, @NonNull RecyclerView rvEnter, @NonNull ImageView selectDistance1, @NonNull ImageView selectDistance2, @NonNull ImageView selectDistance3, @NonNull ImageView selectDistance4, @NonNull ImageView selectDistance5, @NonNull ImageView selectEnter1, @NonNull ImageView selectEnter2, @NonNull ImageView selectEnter3, @NonNull ImageView selectEnter4, @NonNull ImageView selectEnter5, @NonNull CustomSeekBar sbDistance, @NonNull CustomSeekBar sbSpeedOut, @NonNull CustomSeekBar sbSpeedBack, @NonNull CustomSeekBar sbEnter, @NonNull CustomSeekBar sbTimes, @NonNull TextView btnAdd, @NonNull TextView btnReset, @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.tvDistanceDesc = tvDistanceDesc;
    this.rvDistance = rvDistance;
    this.tvEnterDesc = tvEnterDesc;
    this.rvEnter = rvEnter;
    this.selectDistance1 = selectDistance1;
    this.selectDistance2 = selectDistance2;
    this.selectDistance3 = selectDistance3;
    this.selectDistance4 = selectDistance4;
    this.selectDistance5 = selectDistance5;
    this.selectEnter1 = selectEnter1;
    this.selectEnter2 = selectEnter2;
    this.selectEnter3 = selectEnter3;
    this.selectEnter4 = selectEnter4;
    this.selectEnter5 = selectEnter5;
    this.sbDistance = sbDistance;
    this.sbSpeedOut = sbSpeedOut;
    this.sbSpeedBack = sbSpeedBack;
    this.sbEnter = sbEnter;
    this.sbTimes = sbTimes;
    this.btnAdd = btnAdd;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
  }

  /**
   * Returns the stored ScrollView on every call and never inflates again.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarviVioDaXiuBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater does not turn the root's layout_ attributes into
    // LayoutParams, so the caller must size the view when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGarviVioDaXiuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build LayoutParams suited to
    // parent while returning the layout's own root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_diy_mode_da_xiu, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGarviVioDaXiuBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw below with id still set to the view that failed.
    missingId: {
      id = R.id.tv_distance_desc;
      TextView tvDistanceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceDesc == null) {
        break missingId;
      }

      id = R.id.rv_distance;
      // Example: if tv_distance_desc is found but this lookup returns null, id holds
      // R.id.rv_distance at the break and the exception message names rv_distance.
      RecyclerView rvDistance = ViewBindings.findChildViewById(rootView, id);
      if (rvDistance == null) {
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

      id = R.id.select_distance_1;
      ImageView selectDistance1 = ViewBindings.findChildViewById(rootView, id);
      if (selectDistance1 == null) {
        break missingId;
      }

      id = R.id.select_distance_2;
      ImageView selectDistance2 = ViewBindings.findChildViewById(rootView, id);
      if (selectDistance2 == null) {
        break missingId;
      }

      id = R.id.select_distance_3;
      ImageView selectDistance3 = ViewBindings.findChildViewById(rootView, id);
      if (selectDistance3 == null) {
        break missingId;
      }

      id = R.id.select_distance_4;
      ImageView selectDistance4 = ViewBindings.findChildViewById(rootView, id);
      if (selectDistance4 == null) {
        break missingId;
      }

      id = R.id.select_distance_5;
      ImageView selectDistance5 = ViewBindings.findChildViewById(rootView, id);
      if (selectDistance5 == null) {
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

      id = R.id.sb_distance;
      CustomSeekBar sbDistance = ViewBindings.findChildViewById(rootView, id);
      if (sbDistance == null) {
        break missingId;
      }

      id = R.id.sb_speed_out;
      CustomSeekBar sbSpeedOut = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeedOut == null) {
        break missingId;
      }

      id = R.id.sb_speed_back;
      CustomSeekBar sbSpeedBack = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeedBack == null) {
        break missingId;
      }

      id = R.id.sb_enter;
      CustomSeekBar sbEnter = ViewBindings.findChildViewById(rootView, id);
      if (sbEnter == null) {
        break missingId;
      }

      id = R.id.sb_times;
      CustomSeekBar sbTimes = ViewBindings.findChildViewById(rootView, id);
      if (sbTimes == null) {
        break missingId;
      }

      id = R.id.btn_add;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The root itself must be a ScrollView; any other root class fails here with
      // ClassCastException, even when every child lookup succeeded.
      return new FragmentGarviVioDaXiuBinding((ScrollView) rootView, tvDistanceDesc, rvDistance, tvEnterDesc, rvEnter, selectDistance1, selectDistance2, selectDistance3, selectDistance4, selectDistance5, selectEnter1, selectEnter2, selectEnter3, selectEnter4, selectEnter5, sbDistance, sbSpeedOut, sbSpeedBack, sbEnter, sbTimes, btnAdd, btnReset, btnSave);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the eight child views of the activity_ota_list layout. inflate builds the
 * hierarchy and passes its root to bind. bind resolves each child by id in a fixed order, casts
 * the root to LinearLayout, and hands them all to the private constructor. The stored references
 * are final, so each field keeps the same view for the binding's lifetime.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

public final class ActivityOtaListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final RecyclerView bleList;

  @NonNull
  public final TextView connectName;

  @NonNull
  public final TextView desTv;

  @NonNull
  public final NumberProgressBar numberProgressBar;

  @NonNull
  public final Button otaUpdateBtn;

  @NonNull
  public final Button searchBtn;

  @NonNull
  public final TextView titleTv;

  /**
   * Only bind calls this, after every lookup succeeded, so no argument is null.
   */
  private ActivityOtaListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull RecyclerView bleList,
      @NonNull TextView connectName, @NonNull TextView desTv,
      @NonNull NumberProgressBar numberProgressBar, @NonNull Button otaUpdateBtn,
      @NonNull Button searchBtn, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bleList = bleList;
    this.connectName = connectName;
    this.desTv = desTv;
    this.numberProgressBar = numberProgressBar;
    this.otaUpdateBtn = otaUpdateBtn;
    this.searchBtn = searchBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout attributes against;
   * the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityOtaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to build the root's layout params, with attachToRoot
   * false so the inflater returns the new root rather than the parent. When attachToParent is true
   * the root is added with addView, so parent must not be null then.
   */
  @NonNull
  public static ActivityOtaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ota_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // A null lookup breaks out of this labeled block with id set to the id that failed. The
    // lookups run in a fixed order, so when several views are missing only the first is reported.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bleList;
      RecyclerView bleList = ViewBindings.findChildViewById(rootView, id);
      if (bleList == null) {
        break missingId;
      }

      id = R.id.connectName;
      TextView connectName = ViewBindings.findChildViewById(rootView, id);
      if (connectName == null) {
        break missingId;
      }

      id = R.id.desTv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.number_progress_bar;
      NumberProgressBar numberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (numberProgressBar == null) {
        break missingId;
      }

      id = R.id.otaUpdateBtn;
      // Assigning the result casts it to Button, so a view under this id whose class is not a
      // Button throws ClassCastException here.
      Button otaUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpdateBtn == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      Button searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ActivityOtaListBinding((LinearLayout) rootView, backBtn, bleList, connectName,
          desTv, numberProgressBar, otaUpdateBtn, searchBtn, titleTv);
    }
    // getResourceName turns the failing id into its full package:type/entry name, so the message
    // says which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the activity_ble_list_connect layout to typed fields for a back image, a RecyclerView
 * and a text view. The inflate methods build the tree and pass the root to bind. bind checks the
 * three IDs one after another and throws on the first one it cannot find, so a holder that is
 * returned has all three views.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_ble_list_connect that the code uses.
 */
public final class ActivityBleListConnectBinding implements ViewBinding {
  /**
   * Available only through getRoot. The cast in bind means the layout's top view must be a
   * LinearLayout, or bind ends in ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null once the holder exists, and the same holds for rvList and tvConnectName, because
   * bind constructs the holder only after every lookup succeeds.
   */
  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvConnectName;

  private ActivityBleListConnectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull RecyclerView rvList,
      @NonNull TextView tvConnectName) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.rvList = rvList;
    this.tvConnectName = tvConnectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleListConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleListConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the view handed to bind is the layout root even when a parent
    // is given.
    View root = inflater.inflate(R.layout.activity_ble_list_connect, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleListConnectBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    missingId: {
      // Lookup order decides which ID is reported. If backBtn and rv_list are found but
      // tv_connect_name is not, the error names tv_connect_name.
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_connect_name;
      TextView tvConnectName = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectName == null) {
        break missingId;
      }

      return new ActivityBleListConnectBinding((LinearLayout) rootView, backBtn, rvList,
          tvConnectName);
    }
    // Turns the ID kept at the break into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

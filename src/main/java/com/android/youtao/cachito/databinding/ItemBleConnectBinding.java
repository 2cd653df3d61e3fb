/*
 * Gives typed access to the item_ble_connect tree. inflate builds it, adds it to a parent when
 * asked, and passes the root to bind. bind looks up tv_name then tv_connect and throws on the
 * first one that is absent. The two text views are then reachable as fields.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the item_ble_connect layout: a found device and its connect state.
 */
public final class ItemBleConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both text fields are fixed at construction and are non-null, since only bind calls the private
   * constructor and only after both lookups.
   */
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvConnect;

  private ItemBleConnectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvConnect) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvConnect = tvConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout params; adding by hand below keeps root as the
    // inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.item_ble_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleConnectBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // If tv_name is missing as well, this lookup never runs and the message names tv_name.
      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      return new ItemBleConnectBinding((LinearLayout) rootView, tvName, tvConnect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the two child views of a device row built from list_device_item. Both
 * inflate methods create the tree and pass its root to bind. bind looks up newPicIv then
 * deviceNameTxt and returns a binding only when both exist; otherwise it throws a
 * NullPointerException with the missing view's resource name.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the list_device_item layout: picture and name of a device.
 */
public final class ListDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newPicIv;

  @NonNull
  public final TextView deviceNameTxt;

  /**
   * Reachable only through bind, which guarantees all three references are non-null.
   */
  private ListDeviceItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView newPicIv, @NonNull TextView deviceNameTxt) {
    this.rootView = rootView;
    this.newPicIv = newPicIv;
    this.deviceNameTxt = deviceNameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes be resolved against it even when not
    // attached; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDeviceItemBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.newPicIv;
      ImageView newPicIv = ViewBindings.findChildViewById(rootView, id);
      if (newPicIv == null) {
        break missingId;
      }

      id = R.id.deviceNameTxt;
      TextView deviceNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException.
      return new ListDeviceItemBinding((LinearLayout) rootView, newPicIv, deviceNameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

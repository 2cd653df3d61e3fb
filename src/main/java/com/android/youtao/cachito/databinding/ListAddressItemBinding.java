/*
 * Wraps one inflated list_address_item row and exposes its four child views: an AppCompatImageView
 * editAddress and the TextViews isDefaultAddress, userAddress and userPhoneAndName. inflate builds
 * the LinearLayout root detached, attaches it to parent only when asked, and passes it to bind.
 * bind returns a binding only if all four IDs resolve, and throws on the first that does not.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of list_address_item: one saved shipping address.
 */
public final class ListAddressItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView editAddress;

  @NonNull
  public final TextView isDefaultAddress;

  @NonNull
  public final TextView userAddress;

  @NonNull
  public final TextView userPhoneAndName;

  /**
   * Only bind calls this, and only with views it has found, so no field is null.
   */
  private ListAddressItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView editAddress, @NonNull TextView isDefaultAddress, @NonNull TextView userAddress, @NonNull TextView userPhoneAndName) {
    this.rootView = rootView;
    this.editAddress = editAddress;
    this.isDefaultAddress = isDefaultAddress;
    this.userAddress = userAddress;
    this.userPhoneAndName = userPhoneAndName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row itself. A non-null parent still provides
    // layout params, and attachToParent true requires one.
    View root = inflater.inflate(R.layout.list_address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAddressItemBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookup order is editAddress, isDefaultAddress, userAddress, userPhoneAndName. If
      // isDefaultAddress is missing, id holds R.id.isDefaultAddress at the break and that name
      // appears in the message.
      id = R.id.editAddress;
      AppCompatImageView editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.isDefaultAddress;
      TextView isDefaultAddress = ViewBindings.findChildViewById(rootView, id);
      if (isDefaultAddress == null) {
        break missingId;
      }

      id = R.id.userAddress;
      TextView userAddress = ViewBindings.findChildViewById(rootView, id);
      if (userAddress == null) {
        break missingId;
      }

      id = R.id.userPhoneAndName;
      TextView userPhoneAndName = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneAndName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ListAddressItemBinding((LinearLayout) rootView, editAddress, isDefaultAddress, userAddress, userPhoneAndName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

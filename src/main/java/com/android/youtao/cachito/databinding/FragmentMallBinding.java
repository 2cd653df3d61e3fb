/*
 * Builds a typed holder for the fragment_mall view tree. inflate creates the tree, adds it to a
 * parent only when asked, and passes its root to bind. bind resolves stateLayout and rv_product by
 * ID and throws at once if either is absent. Callers then reach the two views through the public
 * fields and the root through getRoot.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.statelayout.StateLayout;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.fragment_mall that the code uses.
 */
public final class FragmentMallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by the private constructor, which only bind calls after every lookup succeeded, so
   * this and rvProduct are never null.
   */
  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final RecyclerView rvProduct;

  private FragmentMallBinding(@NonNull LinearLayout rootView, @NonNull StateLayout stateLayout, @NonNull RecyclerView rvProduct) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.rvProduct = rvProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params for the root, while attaching by hand below
    // keeps root pointing at the layout itself, which bind needs; inflating with attach set to
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMallBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.rv_product;
      RecyclerView rvProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvProduct == null) {
        break missingId;
      }

      return new FragmentMallBinding((LinearLayout) rootView, stateLayout, rvProduct);
    }
    // The name has the package:id/entry form, so a missing list reports the rv_product entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

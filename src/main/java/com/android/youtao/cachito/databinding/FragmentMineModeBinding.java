/*
 * Wraps the fragment_mine_mode view tree in a typed holder. inflate builds the tree, adds it to
 * the parent only on request, and hands the root to bind. bind resolves four views by ID in a
 * fixed order and throws NullPointerException naming the first one it cannot find. The result
 * exposes those views as fields and the root through getRoot.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.statelayout.StateLayout;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the fragment_mine_mode layout: the custom modes and the user's shared modes.
 */
public final class FragmentMineModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four view fields are written once by the private constructor, which is reached only after
   * bind found each of them, so none is null.
   */
  @NonNull
  public final RecyclerView rvCustom;

  @NonNull
  public final StateLayout shareStateLayout;

  @NonNull
  public final RecyclerView rvShare;

  @NonNull
  public final TextView btnCreate;

  private FragmentMineModeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvCustom, @NonNull StateLayout shareStateLayout, @NonNull RecyclerView rvShare, @NonNull TextView btnCreate) {
    this.rootView = rootView;
    this.rvCustom = rvCustom;
    this.shareStateLayout = shareStateLayout;
    this.rvShare = rvShare;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine_mode, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineModeBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.rv_custom;
      RecyclerView rvCustom = ViewBindings.findChildViewById(rootView, id);
      if (rvCustom == null) {
        break missingId;
      }

      id = R.id.shareStateLayout;
      StateLayout shareStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareStateLayout == null) {
        break missingId;
      }

      // If rv_share and btn_create are both absent, the first two lookups succeed, the block exits
      // here, and btn_create is never searched for.
      id = R.id.rv_share;
      RecyclerView rvShare = ViewBindings.findChildViewById(rootView, id);
      if (rvShare == null) {
        break missingId;
      }

      id = R.id.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a LinearLayout.
      return new FragmentMineModeBinding((LinearLayout) rootView, rvCustom, shareStateLayout, rvShare, btnCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

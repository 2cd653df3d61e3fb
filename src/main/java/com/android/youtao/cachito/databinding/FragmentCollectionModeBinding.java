/*
 * Binds two RecyclerViews, a StateLayout from the com.drake.statelayout library and a TextView
 * from R.layout.fragment_collection_mode. The inflate overloads create the tree and call bind.
 * bind looks up rv_mr, collectStateLayout, rv_collect and btn_create in that order. It either
 * wraps them with the LinearLayout root or throws naming the first absent id.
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
 * Holds the views of the fragment_collection_mode layout: the collected modes and the collected shares.
 */
public final class FragmentCollectionModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * rvMr and rvCollect are separate lists, and this class gives neither an adapter.
   */
  @NonNull
  public final RecyclerView rvMr;

  /**
   * Found by searching from the root like every other view. rvCollect is likewise searched from
   * the root, not from inside this StateLayout, so it is found wherever it sits in the tree.
   */
  @NonNull
  public final StateLayout collectStateLayout;

  @NonNull
  public final RecyclerView rvCollect;

  /**
   * btnCreate is typed TextView. bind rejects a layout that lacks btn_create, even when every
   * other view exists.
   */
  @NonNull
  public final TextView btnCreate;

  private FragmentCollectionModeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvMr, @NonNull StateLayout collectStateLayout, @NonNull RecyclerView rvCollect, @NonNull TextView btnCreate) {
    this.rootView = rootView;
    this.rvMr = rvMr;
    this.collectStateLayout = collectStateLayout;
    this.rvCollect = rvCollect;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's XML layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, using the parent only to pick the LayoutParams type, so the attach step
    // below is the only place the root joins the parent.
    View root = inflater.inflate(R.layout.fragment_collection_mode, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionModeBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // For a layout missing rv_collect, rv_mr and collectStateLayout resolve, id is R.id.rv_collect
    // when the block is left, and btn_create is never checked.
    missingId: {
      id = R.id.rv_mr;
      RecyclerView rvMr = ViewBindings.findChildViewById(rootView, id);
      if (rvMr == null) {
        break missingId;
      }

      id = R.id.collectStateLayout;
      StateLayout collectStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectStateLayout == null) {
        break missingId;
      }

      id = R.id.rv_collect;
      RecyclerView rvCollect = ViewBindings.findChildViewById(rootView, id);
      if (rvCollect == null) {
        break missingId;
      }

      id = R.id.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      return new FragmentCollectionModeBinding((LinearLayout) rootView, rvMr, collectStateLayout, rvCollect, btnCreate);
    }
    // getResourceName turns the failed int id into a full package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the fragment_recommend_mode view tree. inflate builds the tree, attaches
 * it only when asked, and sends its root to bind. bind looks up modeStateLayout, rv_modes and
 * btn_create in that order and throws on the first one that is absent. Callers reach the views
 * through getRoot and the three public fields.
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
 * Holds the views of the fragment_recommend_mode layout: the paged list of shared modes.
 */
public final class FragmentRecommendModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateLayout modeStateLayout;

  @NonNull
  public final RecyclerView rvModes;

  /**
   * The generic lookup in bind is cast to TextView at the assignment, so a view of another type
   * under btn_create fails there with ClassCastException.
   */
  @NonNull
  public final TextView btnCreate;

  private FragmentRecommendModeBinding(@NonNull LinearLayout rootView, @NonNull StateLayout modeStateLayout, @NonNull RecyclerView rvModes, @NonNull TextView btnCreate) {
    this.rootView = rootView;
    this.modeStateLayout = modeStateLayout;
    this.rvModes = rvModes;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and gets no params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recommend_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendModeBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // With modeStateLayout present but rv_modes absent, the block exits at the second lookup and
    // btn_create is not searched for.
    missingId: {
      id = R.id.modeStateLayout;
      StateLayout modeStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeStateLayout == null) {
        break missingId;
      }

      id = R.id.rv_modes;
      RecyclerView rvModes = ViewBindings.findChildViewById(rootView, id);
      if (rvModes == null) {
        break missingId;
      }

      id = R.id.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      return new FragmentRecommendModeBinding((LinearLayout) rootView, modeStateLayout, rvModes, btnCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the activity_ai_character_list layout to typed fields for its back image and its
 * RecyclerView. The inflate methods build the tree and pass its root to bind. bind checks both IDs
 * in turn and throws on the first one it cannot find, so a returned holder always has both views.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_ai_character_list that the code uses.
 */
public final class ActivityAiCharacterListBinding implements ViewBinding {
  /**
   * The root is exposed only through getRoot. The cast in bind requires the layout's top view to
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and rvList are non-null once the holder exists, because bind builds it only after
   * both lookups succeed.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvList;

  private ActivityAiCharacterListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiCharacterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiCharacterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so bind receives the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_ai_character_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiCharacterListBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    missingId: {
      // If iv_back is found but rv_list is not, id is R.id.rv_list when the block is left, and the
      // exception names rv_list.
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      return new ActivityAiCharacterListBinding((LinearLayout) rootView, ivBack, rvList);
    }
    // The ID kept at the break becomes its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_ai_character_add tree, whose root is the only view the holder exposes; inflate
 * builds and optionally attaches it, and bind just stores the root.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.item_ai_character_add that the code looks up.
 */
public final class ItemAiCharacterAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemAiCharacterAddBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiCharacterAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiCharacterAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_character_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiCharacterAddBinding bind(@NonNull View rootView) {
    // No ID lookups happen, so no missing-view error is possible; the cast is the only check and
    // throws ClassCastException for a root that is not a LinearLayout.
    return new ItemAiCharacterAddBinding((LinearLayout) rootView);
  }
}

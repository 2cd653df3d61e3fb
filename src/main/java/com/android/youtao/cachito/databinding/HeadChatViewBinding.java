/*
 * Gives typed access to the head_chat_view tree: inflate creates it, optionally adds it to a
 * parent, and passes its root to bind, which resolves tv_prologue and view_empty by ID and throws
 * if either is absent. Callers use the two fields and getRoot to reach the views.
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
 * Holds the views of the head_chat_view layout: the prologue of an AI chat.
 */
public final class HeadChatViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrologue;

  /**
   * Kept as a plain View, so bind accepts any view type under view_empty; only its presence is
   * required.
   */
  @NonNull
  public final View viewEmpty;

  private HeadChatViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrologue, @NonNull View viewEmpty) {
    this.rootView = rootView;
    this.tvPrologue = tvPrologue;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadChatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the root by hand afterwards keeps root
    // as the layout's own root for bind.
    View root = inflater.inflate(R.layout.head_chat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadChatViewBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.tv_prologue;
      TextView tvPrologue = ViewBindings.findChildViewById(rootView, id);
      if (tvPrologue == null) {
        break missingId;
      }

      // Reached only when tv_prologue was found; if both views are absent, the error names
      // tv_prologue.
      id = R.id.view_empty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      return new HeadChatViewBinding((LinearLayout) rootView, tvPrologue, viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

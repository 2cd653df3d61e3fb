/*
 * Connects the activity_daka layout to typed fields for a back image, a RecyclerView and a text
 * view. The inflate methods create the tree and hand its root to bind. bind checks the three IDs
 * in order and throws on the first one it cannot find, so a returned holder has all three views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of activity_daka (check-in counts).
 */
public final class ActivityDakaBinding implements ViewBinding {
  /**
   * Reachable only through getRoot. The cast in bind needs the layout's top view to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * backBtn, dakaList and gcAllCount are non-null once the holder exists, because the constructor
   * is called only after each lookup has succeeded.
   */
  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final RecyclerView dakaList;

  @NonNull
  public final TextView gcAllCount;

  private ActivityDakaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull RecyclerView dakaList, @NonNull TextView gcAllCount) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.dakaList = dakaList;
    this.gcAllCount = gcAllCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDakaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDakaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so bind receives the layout root even when a parent is given,
    // and attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_daka, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDakaBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id kept for the error message.
    int id;
    missingId: {
      // If backBtn is found but dakaList is not, id is R.id.dakaList at the break, and
      // gc_all_count is never looked up.
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.dakaList;
      RecyclerView dakaList = ViewBindings.findChildViewById(rootView, id);
      if (dakaList == null) {
        break missingId;
      }

      id = R.id.gc_all_count;
      TextView gcAllCount = ViewBindings.findChildViewById(rootView, id);
      if (gcAllCount == null) {
        break missingId;
      }

      return new ActivityDakaBinding((LinearLayout) rootView, backBtn, dakaList, gcAllCount);
    }
    // getResourceName gives the package:id/name form of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

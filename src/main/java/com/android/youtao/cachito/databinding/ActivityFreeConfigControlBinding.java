/*
 * Binds the activity_free_config_control layout, exposing a back icon, eight LinearLayout
 * containers in two groups of four, an image layout and a start text. inflate builds the tree and
 * hands its root to bind, which looks up all eleven views in a fixed order. bind builds the
 * binding only when every view is found; the first lookup that returns null ends the search and
 * becomes a NullPointerException naming that id. Fields are final and set once by the private
 * constructor, so a binding keeps pointing at the views it was bound to.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of activity_free_config_control. Instances come only from bind or inflate.
 */
public final class ActivityFreeConfigControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * The four numbered containers and the four mode containers are all looked up and held as
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout fragmentContainer1;

  @NonNull
  public final LinearLayout fragmentContainer2;

  @NonNull
  public final LinearLayout fragmentContainer3;

  @NonNull
  public final LinearLayout fragmentContainer4;

  @NonNull
  public final LinearLayout fragmentContainerMode1;

  @NonNull
  public final LinearLayout fragmentContainerMode2;

  @NonNull
  public final LinearLayout fragmentContainerMode3;

  @NonNull
  public final LinearLayout fragmentContainerMode4;

  @NonNull
  public final LinearLayout layoutImage;

  @NonNull
  public final AppCompatTextView tvStartRemote;

  /**
   * Twelve parameters, the root plus eleven views, stored in the same order they are looked up in
   * bind.
   */
  private ActivityFreeConfigControlBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull LinearLayout fragmentContainer1, @NonNull LinearLayout fragmentContainer2, @NonNull LinearLayout fragmentContainer3, @NonNull LinearLayout fragmentContainer4, @NonNull LinearLayout fragmentContainerMode1, @NonNull LinearLayout fragmentContainerMode2, @NonNull LinearLayout fragmentContainerMode3, @NonNull LinearLayout fragmentContainerMode4, @NonNull LinearLayout layoutImage, @NonNull AppCompatTextView tvStartRemote) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.fragmentContainer1 = fragmentContainer1;
    this.fragmentContainer2 = fragmentContainer2;
    this.fragmentContainer3 = fragmentContainer3;
    this.fragmentContainer4 = fragmentContainer4;
    this.fragmentContainerMode1 = fragmentContainerMode1;
    this.fragmentContainerMode2 = fragmentContainerMode2;
    this.fragmentContainerMode3 = fragmentContainerMode3;
    this.fragmentContainerMode4 = fragmentContainerMode4;
    this.layoutImage = layoutImage;
    this.tvStartRemote = tvStartRemote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeConfigControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeConfigControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only sets the type of layout params the root receives. The attach
    // itself is the conditional addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_free_config_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeConfigControlBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Ids use underscores and a numeric suffix, such as fragment_container_1, while the fields
      // are camel case; each pair must stay in step with the layout.
      id = R.id.fragment_container_1;
      LinearLayout fragmentContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer1 == null) {
        break missingId;
      }

      id = R.id.fragment_container_2;
      LinearLayout fragmentContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer2 == null) {
        break missingId;
      }

      id = R.id.fragment_container_3;
      LinearLayout fragmentContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer3 == null) {
        break missingId;
      }

      id = R.id.fragment_container_4;
      LinearLayout fragmentContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer4 == null) {
        break missingId;
      }

      // The mode containers are checked after all four plain containers, so a layout missing both
      // fragment_container_4 and fragment_container_mode_1 reports fragment_container_4.
      id = R.id.fragment_container_mode_1;
      LinearLayout fragmentContainerMode1 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerMode1 == null) {
        break missingId;
      }

      id = R.id.fragment_container_mode_2;
      LinearLayout fragmentContainerMode2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerMode2 == null) {
        break missingId;
      }

      id = R.id.fragment_container_mode_3;
      LinearLayout fragmentContainerMode3 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerMode3 == null) {
        break missingId;
      }

      id = R.id.fragment_container_mode_4;
      LinearLayout fragmentContainerMode4 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerMode4 == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.tv_start_remote;
      AppCompatTextView tvStartRemote = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRemote == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout top element; any other type throws
      // ClassCastException before the binding is built.
      return new ActivityFreeConfigControlBinding((LinearLayout) rootView, backBtn, fragmentContainer1, fragmentContainer2, fragmentContainer3, fragmentContainer4, fragmentContainerMode1, fragmentContainerMode2, fragmentContainerMode3, fragmentContainerMode4, layoutImage, tvStartRemote);
    }
    // getResourceName turns the failing id into the package:id/entry form, so the message names
    // the view, for example ending in id/layout_image when that layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

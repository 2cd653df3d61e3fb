/*
 * Gives typed access to the views of the activity_main layout, so callers need no repeated id
 * lookups. Both inflate overloads build the hierarchy and pass its root to bind. bind resolves
 * twelve child views by id in a fixed order and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. A binding can only be obtained through these
 * static methods. All its fields are final, so each one keeps the same view for the binding's
 * whole life.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.PullScrollView;
import com.youth.banner.Banner;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RelativeLayout bottomBtn;

  @NonNull
  public final RecyclerView deviceListView;

  @NonNull
  public final LinearLayout listContent;

  @NonNull
  public final FrameLayout llTwoView;

  @NonNull
  public final AppCompatImageView moreIv;

  @NonNull
  public final PullScrollView pullScroll;

  @NonNull
  public final AppCompatImageView toBottomBtn;

  @NonNull
  public final AppCompatImageView toPersonBtn;

  @NonNull
  public final AppCompatImageView toShopBtn;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView txtUseCount;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so each argument has
   * already been checked for null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull RelativeLayout bottomBtn, @NonNull RecyclerView deviceListView,
      @NonNull LinearLayout listContent, @NonNull FrameLayout llTwoView,
      @NonNull AppCompatImageView moreIv, @NonNull PullScrollView pullScroll,
      @NonNull AppCompatImageView toBottomBtn, @NonNull AppCompatImageView toPersonBtn,
      @NonNull AppCompatImageView toShopBtn, @NonNull ConstraintLayout topBar,
      @NonNull TextView txtUseCount) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomBtn = bottomBtn;
    this.deviceListView = deviceListView;
    this.listContent = listContent;
    this.llTwoView = llTwoView;
    this.moreIv = moreIv;
    this.pullScroll = pullScroll;
    this.toBottomBtn = toBottomBtn;
    this.toPersonBtn = toPersonBtn;
    this.toShopBtn = toShopBtn;
    this.topBar = topBar;
    this.txtUseCount = txtUseCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout attributes against;
   * the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build the root's layout params, and
   * attachToRoot is always false, so the inflater returns the new root instead of the parent,
   * which is what bind needs. When attachToParent is true the root is added with addView, so
   * parent must not be null then.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // A null lookup breaks out of this labeled block, leaving id set to the id that failed for the
    // error code below; if every check passes, the block returns instead.
    missingId: {
      id = R.id.banner;
      // Assigning the result casts it to the declared type, so a view with this id but another
      // class throws ClassCastException here, not the missing-view error.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomBtn;
      RelativeLayout bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.deviceListView;
      RecyclerView deviceListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceListView == null) {
        break missingId;
      }

      id = R.id.listContent;
      LinearLayout listContent = ViewBindings.findChildViewById(rootView, id);
      if (listContent == null) {
        break missingId;
      }

      id = R.id.ll_two_view;
      FrameLayout llTwoView = ViewBindings.findChildViewById(rootView, id);
      if (llTwoView == null) {
        break missingId;
      }

      id = R.id.moreIv;
      AppCompatImageView moreIv = ViewBindings.findChildViewById(rootView, id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.pull_scroll;
      PullScrollView pullScroll = ViewBindings.findChildViewById(rootView, id);
      if (pullScroll == null) {
        break missingId;
      }

      id = R.id.toBottomBtn;
      AppCompatImageView toBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (toBottomBtn == null) {
        break missingId;
      }

      id = R.id.to_person_btn;
      AppCompatImageView toPersonBtn = ViewBindings.findChildViewById(rootView, id);
      if (toPersonBtn == null) {
        break missingId;
      }

      id = R.id.to_shop_btn;
      AppCompatImageView toShopBtn = ViewBindings.findChildViewById(rootView, id);
      if (toShopBtn == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txt_use_count;
      TextView txtUseCount = ViewBindings.findChildViewById(rootView, id);
      if (txtUseCount == null) {
        break missingId;
      }

      // This cast runs only after all twelve children were found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, banner, bottomBtn, deviceListView,
          listContent, llTwoView, moreIv, pullScroll, toBottomBtn, toPersonBtn, toShopBtn, topBar,
          txtUseCount);
    }
    // getResourceName gives the full package:type/entry form, so a missing banner is reported
    // under a name ending in id/banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

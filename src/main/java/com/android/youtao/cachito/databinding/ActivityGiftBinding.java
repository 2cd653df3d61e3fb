/*
 * Wraps an inflated activity_gift layout in a holder of seven typed view references. inflate
 * creates the view tree and hands its root to bind. bind looks each view up by ID in declaration
 * order and stops at the first one missing, throwing with that ID's resource name; otherwise it
 * builds the holder through the private constructor. The root stays private behind getRoot and the
 * child fields are final, so the holder is fixed once bind returns.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of activity_gift (claim a gift with real name and ID number).
 */
public final class ActivityGiftBinding implements ViewBinding {
  /**
   * The same view passed to bind, kept as a LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText cardNo;

  @NonNull
  public final TextView giftDes;

  @NonNull
  public final AppCompatEditText realName;

  @NonNull
  public final TextView tvGiftCode;

  @NonNull
  public final TextView tvGiftTitle;

  /**
   * Reached only from bind, once every lookup has returned a non-null view.
   */
  private ActivityGiftBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText cardNo, @NonNull TextView giftDes, @NonNull AppCompatEditText realName, @NonNull TextView tvGiftCode, @NonNull TextView tvGiftTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnSubmit = btnSubmit;
    this.cardNo = cardNo;
    this.giftDes = giftDes;
    this.realName = realName;
    this.tvGiftCode = tvGiftCode;
    this.tvGiftTitle = tvGiftTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of the parent's
    // type. The root is added by hand only when asked, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups search only below rootView, so the backBtn ID, which other bindings here also use,
      // cannot match a view outside this layout.
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.card_no;
      AppCompatEditText cardNo = ViewBindings.findChildViewById(rootView, id);
      if (cardNo == null) {
        break missingId;
      }

      id = R.id.giftDes;
      TextView giftDes = ViewBindings.findChildViewById(rootView, id);
      if (giftDes == null) {
        break missingId;
      }

      id = R.id.real_name;
      AppCompatEditText realName = ViewBindings.findChildViewById(rootView, id);
      if (realName == null) {
        break missingId;
      }

      id = R.id.tv_gift_code;
      TextView tvGiftCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCode == null) {
        break missingId;
      }

      id = R.id.tv_gift_title;
      TextView tvGiftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after every child was
      // found.
      return new ActivityGiftBinding((LinearLayout) rootView, backBtn, btnSubmit, cardNo, giftDes, realName, tvGiftCode, tvGiftTitle);
    }
    // If both card_no and real_name are absent, id is still R.id.card_no because it is checked
    // first, and the message names only that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

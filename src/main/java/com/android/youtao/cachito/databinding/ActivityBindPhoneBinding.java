/*
 * Connects the activity_bind_phone layout to typed fields: a back image, three edit texts, a
 * button and two text views. inflate creates the view tree without attaching it, attaches it by
 * hand if asked, and passes the root to bind. bind looks up the seven IDs in a fixed order and
 * either builds the holder with every view or throws NullPointerException naming the first ID it
 * could not find. Callers then read the public final fields or getRoot.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the activity_bind_phone layout.
 */
public final class ActivityBindPhoneBinding implements ViewBinding {
  /**
   * The root is returned by getRoot. bind casts it to LinearLayout, so the layout's top view must
   * be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The seven public views below are set once and are never null, because the private constructor
   * is reached only after every lookup in bind has succeeded.
   */
  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etIncode;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatButton okVersonBtn;

  @NonNull
  public final AppCompatTextView sendVercodeBtn;

  @NonNull
  public final AppCompatTextView tiaoGuo;

  private ActivityBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backBtn, @NonNull AppCompatEditText etCode, @NonNull AppCompatEditText etIncode, @NonNull AppCompatEditText etPhone, @NonNull AppCompatButton okVersonBtn, @NonNull AppCompatTextView sendVercodeBtn, @NonNull AppCompatTextView tiaoGuo) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.etCode = etCode;
    this.etIncode = etIncode;
    this.etPhone = etPhone;
    this.okVersonBtn = okVersonBtn;
    this.sendVercodeBtn = sendVercodeBtn;
    this.tiaoGuo = tiaoGuo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so layout_ attributes on the root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. The parent helps only to build layout params, and
    // attaching is left to the next step so that root stays the inflated view.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // IDs are checked in this order, with id updated before each lookup. If backBtn, et_code and
      // et_incode are found but et_phone is absent, the block ends with id set to R.id.et_phone,
      // and the later IDs are never looked up.
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_incode;
      AppCompatEditText etIncode = ViewBindings.findChildViewById(rootView, id);
      if (etIncode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.okVersonBtn;
      AppCompatButton okVersonBtn = ViewBindings.findChildViewById(rootView, id);
      if (okVersonBtn == null) {
        break missingId;
      }

      id = R.id.sendVercodeBtn;
      AppCompatTextView sendVercodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendVercodeBtn == null) {
        break missingId;
      }

      id = R.id.tiaoGuo;
      AppCompatTextView tiaoGuo = ViewBindings.findChildViewById(rootView, id);
      if (tiaoGuo == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new ActivityBindPhoneBinding((LinearLayout) rootView, backBtn, etCode, etIncode, etPhone, okVersonBtn, sendVercodeBtn, tiaoGuo);
    }
    // getResourceName gives the package:id/name form of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

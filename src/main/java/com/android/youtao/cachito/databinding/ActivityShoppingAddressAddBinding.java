/*
 * Binds the activity_shopping_address_add layout, a form with name, phone and detail fields, a
 * region label, a default switch and a submit button, to typed fields. Either inflate overload
 * inflates the layout and passes its root to bind. Callers holding an inflated root call bind
 * directly. bind searches for eleven children one after another and constructs the binding only if
 * none is missing, so each final field of an instance is non-null. getRoot hands back the root
 * bind was given.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

public final class ActivityShoppingAddressAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etAddressDetail;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout layoutSelectAddress;

  /**
   * A framework Switch, not an AppCompat or Material one, so the layout must declare this exact
   * class or a subclass for the cast in bind to succeed.
   */
  @NonNull
  public final Switch setDefaultSt;

  @NonNull
  public final TextView setDefaultTv;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvRegion;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, leaving bind as the only caller, which passes it eleven views that are already known
   * to be non-null.
   */
  private ActivityShoppingAddressAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText etAddressDetail,
      @NonNull AppCompatEditText etName, @NonNull AppCompatEditText etPhone,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayout layoutSelectAddress,
      @NonNull Switch setDefaultSt, @NonNull TextView setDefaultTv,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvRegion,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etAddressDetail = etAddressDetail;
    this.etName = etName;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.layoutSelectAddress = layoutSelectAddress;
    this.setDefaultSt = setDefaultSt;
    this.setDefaultTv = setDefaultTv;
    this.toolbar = toolbar;
    this.tvRegion = tvRegion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingAddressAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false means the caller gets a detached root to attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingAddressAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and attachment is done by parent.addView when requested.
    // Requesting it with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_shopping_address_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingAddressAddBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_submit;
      // The lookups run in the same order as the fields. The first null stops the search, and each
      // result is cast to its declared type, so a mismatched view class throws ClassCastException
      // before its null check.
      AppCompatButton btnSubmit = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_address_detail;
      AppCompatEditText etAddressDetail = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etAddressDetail == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText etPhone = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_select_address;
      LinearLayout layoutSelectAddress = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAddress == null) {
        break missingId;
      }

      id = R.id.setDefaultSt;
      // Cast to android.widget.Switch, matching the field type.
      Switch setDefaultSt = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (setDefaultSt == null) {
        break missingId;
      }

      id = R.id.setDefaultTv;
      TextView setDefaultTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (setDefaultTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This toolbar is a nested ConstraintLayout found by id, separate from the root that is cast
      // on return.
      ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_region;
      AppCompatTextView tvRegion = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all eleven children are found, and it
      // throws ClassCastException for any other root type.
      return new ActivityShoppingAddressAddBinding((ConstraintLayout) rootView, btnSubmit,
          etAddressDetail, etName, etPhone, ivBack, layoutSelectAddress, setDefaultSt, setDefaultTv,
          toolbar, tvRegion, tvTitle);
    }
    // Only a break reaches this point, with id holding the failing lookup. For example, if every
    // view up to layout_select_address is found but setDefaultSt is absent, the message names
    // setDefaultSt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

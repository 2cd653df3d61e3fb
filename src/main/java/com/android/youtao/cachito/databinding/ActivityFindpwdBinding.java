/*
 * Binds the activity_findpwd layout, whose root is a ConstraintLayout. inflate creates the tree
 * and calls bind, which looks up seven views in a fixed order. bind returns a binding only if all
 * seven are found; otherwise it throws with the name of the first missing id. The root type
 * matters, because bind casts to ConstraintLayout and getRoot returns that type.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the activity_findpwd layout.
 */
public final class ActivityFindpwdBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRegister;

  @NonNull
  public final AppCompatTextView btnToLogin;

  /**
   * Typed as a plain TextView, unlike the AppCompatEditText fields, so callers get only TextView
   * methods on it.
   */
  @NonNull
  public final TextView etAccount;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatEditText etPwdOne;

  @NonNull
  public final AppCompatEditText etPwdTwo;

  @NonNull
  public final TextView refreshAccount;

  private ActivityFindpwdBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnRegister, @NonNull AppCompatTextView btnToLogin, @NonNull TextView etAccount, @NonNull AppCompatEditText etPhone, @NonNull AppCompatEditText etPwdOne, @NonNull AppCompatEditText etPwdTwo, @NonNull TextView refreshAccount) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.btnToLogin = btnToLogin;
    this.etAccount = etAccount;
    this.etPhone = etPhone;
    this.etPwdOne = etPwdOne;
    this.etPwdTwo = etPwdTwo;
    this.refreshAccount = refreshAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindpwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindpwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here. When attachToParent is true, the root is added to parent just
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_findpwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindpwdBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.btn_register;
      AppCompatButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_to_login;
      AppCompatTextView btnToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnToLogin == null) {
        break missingId;
      }

      id = R.id.et_account;
      TextView etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // et_pwd_one and et_pwd_two are separate views checked one after the other; the error names
      // whichever of them is absent first.
      id = R.id.et_pwd_one;
      AppCompatEditText etPwdOne = ViewBindings.findChildViewById(rootView, id);
      if (etPwdOne == null) {
        break missingId;
      }

      id = R.id.et_pwd_two;
      AppCompatEditText etPwdTwo = ViewBindings.findChildViewById(rootView, id);
      if (etPwdTwo == null) {
        break missingId;
      }

      id = R.id.refreshAccount;
      TextView refreshAccount = ViewBindings.findChildViewById(rootView, id);
      if (refreshAccount == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; argument order must match the private
      // constructor.
      return new ActivityFindpwdBinding((ConstraintLayout) rootView, btnRegister, btnToLogin, etAccount, etPhone, etPwdOne, etPwdTwo, refreshAccount);
    }
    // Example: with et_phone absent, the first three lookups pass, id holds R.id.et_phone, and the
    // message ends with id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

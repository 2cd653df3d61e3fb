/*
 * Binds the activity_login layout to a holder of seven typed views, among them a MaterialCheckBox
 * from Material Components and two AppCompat edit texts. inflate produces the tree and passes its
 * root to bind. bind looks the views up by ID one after another and throws a NullPointerException
 * naming the first ID not found; otherwise it calls the private constructor. Fields are final and
 * set once, and getRoot returns the ConstraintLayout root.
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
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Holds the views of the activity_login layout.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root as given to bind; not public, and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnForgetPwd;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatTextView btnToRegister;

  @NonNull
  public final MaterialCheckBox cbReadPerson;

  @NonNull
  public final AppCompatEditText etAccount;

  @NonNull
  public final AppCompatEditText etPwd;

  @NonNull
  public final TextView tvAgreement;

  /**
   * Only bind constructs instances, and only after all seven lookups have succeeded, so no public
   * field is null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btnForgetPwd, @NonNull AppCompatButton btnLogin, @NonNull AppCompatTextView btnToRegister, @NonNull MaterialCheckBox cbReadPerson, @NonNull AppCompatEditText etAccount, @NonNull AppCompatEditText etPwd, @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.btnForgetPwd = btnForgetPwd;
    this.btnLogin = btnLogin;
    this.btnToRegister = btnToRegister;
    this.cbReadPerson = cbReadPerson;
    this.etAccount = etAccount;
    this.etPwd = etPwd;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes have no parent to form layout params from, so
   * they are not applied.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only to derive layout params. With attachToParent true the
    // root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.btn_forget_pwd;
      AppCompatTextView btnForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnForgetPwd == null) {
        break missingId;
      }

      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_to_register;
      AppCompatTextView btnToRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnToRegister == null) {
        break missingId;
      }

      id = R.id.cb_read_person;
      // findChildViewById casts to the declared type, so a view with this ID that is not a
      // MaterialCheckBox fails with ClassCastException instead of reaching the null check.
      MaterialCheckBox cbReadPerson = ViewBindings.findChildViewById(rootView, id);
      if (cbReadPerson == null) {
        break missingId;
      }

      id = R.id.et_account;
      AppCompatEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      AppCompatEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, btnForgetPwd, btnLogin, btnToRegister, cbReadPerson, etAccount, etPwd, tvAgreement);
    }
    // id names the first failed lookup in the order btn_forget_pwd, btn_login, btn_to_register,
    // cb_read_person, et_account, et_pwd, tv_agreement. For example, missing et_pwd alone gives a
    // message ending in a name of the form package:id/et_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the activity_register layout to typed fields for its button, its text views, its two
 * password fields, a checkbox and a content container. Both inflate overloads inflate the layout
 * and then hand the root to bind. bind can also be called directly on a root that was inflated
 * elsewhere. bind looks up ten children in a fixed order and throws on the first one that is
 * absent, so a constructed binding never holds a null field. Fields are final, and the root that
 * getRoot returns is the one given to bind.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRegister;

  @NonNull
  public final AppCompatTextView btnToLogin;

  @NonNull
  public final MaterialCheckBox cbReadPerson;

  /**
   * Declared as a plain TextView, and bind casts it that way, so any TextView subclass under this
   * id is accepted.
   */
  @NonNull
  public final TextView etAccount;

  @NonNull
  public final AppCompatEditText etPwdOne;

  @NonNull
  public final AppCompatEditText etPwdTwo;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AppCompatImageView logoFlag;

  @NonNull
  public final TextView refreshAccount;

  @NonNull
  public final TextView tvAgreement;

  /**
   * Private, so bind is the sole way to create an instance, and it calls this constructor only
   * after all ten lookups return non-null.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRegister, @NonNull AppCompatTextView btnToLogin,
      @NonNull MaterialCheckBox cbReadPerson, @NonNull TextView etAccount,
      @NonNull AppCompatEditText etPwdOne, @NonNull AppCompatEditText etPwdTwo,
      @NonNull LinearLayout llContent, @NonNull AppCompatImageView logoFlag,
      @NonNull TextView refreshAccount, @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.btnToLogin = btnToLogin;
    this.cbReadPerson = cbReadPerson;
    this.etAccount = etAccount;
    this.etPwdOne = etPwdOne;
    this.etPwdTwo = etPwdTwo;
    this.llContent = llContent;
    this.logoFlag = logoFlag;
    this.refreshAccount = refreshAccount;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, which leaves the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument to the inflater is fixed at false, and attachment happens only through
    // parent.addView. Calling with attachToParent true and a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_register;
      // Each lookup casts its result to the declared type, so a layout that puts a different view
      // class under one of these ids throws ClassCastException instead of reaching the null check.
      AppCompatButton btnRegister = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_to_login;
      AppCompatTextView btnToLogin = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnToLogin == null) {
        break missingId;
      }

      id = R.id.cb_read_person;
      // The cast to MaterialCheckBox needs the Material Components checkbox in the layout, not
      // just any CheckBox.
      MaterialCheckBox cbReadPerson = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbReadPerson == null) {
        break missingId;
      }

      id = R.id.et_account;
      TextView etAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_pwd_one;
      AppCompatEditText etPwdOne = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPwdOne == null) {
        break missingId;
      }

      id = R.id.et_pwd_two;
      AppCompatEditText etPwdTwo = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPwdTwo == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.logo_flag;
      AppCompatImageView logoFlag = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoFlag == null) {
        break missingId;
      }

      id = R.id.refreshAccount;
      TextView refreshAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (refreshAccount == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after the ten children have been found.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, btnRegister, btnToLogin,
          cbReadPerson, etAccount, etPwdOne, etPwdTwo, llContent, logoFlag, refreshAccount,
          tvAgreement);
    }
    // id is left at the first lookup that found nothing. For example, if btn_register and
    // btn_to_login resolve but cb_read_person does not, the exception names cb_read_person.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

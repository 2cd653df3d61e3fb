/*
 * Exposes two EditTexts and two TextViews of dialog_discover_mode_set_name as final fields over a
 * LinearLayout root. inflate builds the view tree and hands it to bind, which resolves all four
 * views by id. bind throws a NullPointerException naming the first id it cannot find, so no partly
 * filled instance ever exists.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the dialog_discover_mode_set_name layout: name and description of a shared mode.
 */
public final class DialogDiscoverModeSetNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * etName and etDesc are adjacent EditTexts, as are tvCancel and tvConfirm as TextViews. A
   * swapped argument in bind's final call would compile and bind the wrong field.
   */
  private DialogDiscoverModeSetNameBinding(@NonNull LinearLayout rootView, @NonNull EditText etName, @NonNull EditText etDesc, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etName = etName;
    this.etDesc = etDesc;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscoverModeSetNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscoverModeSetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so root is the dialog layout's own root, then attaches it only on
    // request. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_discover_mode_set_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscoverModeSetNameBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // For example, if et_name is absent, the block exits on the first lookup and the message names
    // et_name, whatever the state of the other three views.
    missingId: {
      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast means bind must receive the dialog layout's LinearLayout root.
      return new DialogDiscoverModeSetNameBinding((LinearLayout) rootView, etName, etDesc, tvCancel, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

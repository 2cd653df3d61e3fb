/*
 * Binds the seven child views of R.layout.dialog_mode_set_more to final fields, so callers need no
 * repeated findViewById calls. Both inflate overloads pass the inflated root to bind. bind looks
 * up each id in a fixed order. It either builds the binding around the LinearLayout root or
 * throws, naming the first id it could not find. The binding holds only these references, fixed at
 * construction, so it always refers to one inflated tree.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Holds the views of the dialog_mode_set_more layout. The edit row starts hidden.
 */
public final class DialogModeSetMoreBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to LinearLayout, so a layout whose top
   * element is another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemSetTop;

  @NonNull
  public final TextView itemShare;

  /**
   * itemShareLine and itemEditLine are typed as plain View, so only View members can be used on
   * them without a cast.
   */
  @NonNull
  public final View itemShareLine;

  @NonNull
  public final TextView itemRename;

  @NonNull
  public final TextView itemDelete;

  @NonNull
  public final View itemEditLine;

  @NonNull
  public final TextView itemEdit;

  private DialogModeSetMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView itemSetTop, @NonNull TextView itemShare, @NonNull View itemShareLine, @NonNull TextView itemRename, @NonNull TextView itemDelete, @NonNull View itemEditLine, @NonNull TextView itemEdit) {
    this.rootView = rootView;
    this.itemSetTop = itemSetTop;
    this.itemShare = itemShare;
    this.itemShareLine = itemShareLine;
    this.itemRename = itemRename;
    this.itemDelete = itemDelete;
    this.itemEditLine = itemEditLine;
    this.itemEdit = itemEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModeSetMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from its XML layout_ attributes and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModeSetMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below. The returned root is
    // therefore the layout's own root, never the parent, and the parent only decides which
    // LayoutParams the root gets.
    View root = inflater.inflate(R.layout.dialog_mode_set_more, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. With a null parent this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModeSetMoreBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    // For example, if item_rename is absent, the lookups of item_set_top, item_share and
    // item_share_line succeed. id is left as R.id.item_rename, and control skips the return and
    // goes to the throw.
    missingId: {
      id = R.id.item_set_top;
      TextView itemSetTop = ViewBindings.findChildViewById(rootView, id);
      if (itemSetTop == null) {
        break missingId;
      }

      id = R.id.item_share;
      TextView itemShare = ViewBindings.findChildViewById(rootView, id);
      if (itemShare == null) {
        break missingId;
      }

      id = R.id.item_share_line;
      View itemShareLine = ViewBindings.findChildViewById(rootView, id);
      if (itemShareLine == null) {
        break missingId;
      }

      id = R.id.item_rename;
      TextView itemRename = ViewBindings.findChildViewById(rootView, id);
      if (itemRename == null) {
        break missingId;
      }

      id = R.id.item_delete;
      TextView itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_edit_line;
      View itemEditLine = ViewBindings.findChildViewById(rootView, id);
      if (itemEditLine == null) {
        break missingId;
      }

      id = R.id.item_edit;
      TextView itemEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemEdit == null) {
        break missingId;
      }

      return new DialogModeSetMoreBinding((LinearLayout) rootView, itemSetTop, itemShare, itemShareLine, itemRename, itemDelete, itemEditLine, itemEdit);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message ends
    // with id/item_rename in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the activity_ai_character_add layout to typed fields. One inflate overload builds the
 * view tree, and bind finds seven child views by ID, then either returns a holder with all of them
 * or throws. The constructor is private, so callers go through the static inflate or bind methods
 * and then read the public final fields or call getRoot. After it is built, the holder only keeps
 * references and does no more lookups.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_ai_character_add that the code uses.
 */
public final class ActivityAiCharacterAddBinding implements ViewBinding {
  /**
   * The layout's top view is private and reachable only through getRoot. bind casts it to
   * LinearLayout, so a layout whose root has another type fails with ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and cannot be null, because bind
   * throws before the constructor runs if any lookup fails.
   */
  @NonNull
  public final TextView btnReset;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etSex;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  private ActivityAiCharacterAddBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReset,
      @NonNull Button btnSave, @NonNull EditText etName, @NonNull EditText etSex,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivBack,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.etName = etName;
    this.etSex = etSex;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiCharacterAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_ attributes into layout params,
    // so the caller must attach the root with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiCharacterAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and false is
    // always passed. Attaching is done by hand below, so bind gets the inflated root and not the
    // parent, which is what the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_ai_character_add, parent, false);
    if (attachToParent) {
      // If attachToParent is true, the parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiCharacterAddBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    missingId: {
      // Lookups run in a fixed order, and id is updated before each one. For example, if btn_reset
      // and btn_save are found but et_name is absent, id holds R.id.et_name at the break.
      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_sex;
      EditText etSex = ViewBindings.findChildViewById(rootView, id);
      if (etSex == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityAiCharacterAddBinding((LinearLayout) rootView, btnReset, btnSave, etName,
          etSex, ivAvatar, ivBack, tvTitle);
    }
    // getResourceName turns the kept ID into its full package:id/name form, so the message shows a
    // readable name and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

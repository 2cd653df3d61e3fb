/*
 * Gives the AI chat layout's views to the code as typed fields, so the chat screen can reach them
 * without repeated lookups. A caller gets an instance either through inflate, which inflates the
 * layout and passes its root to bind, or by calling bind on a view that is already inflated. bind
 * looks up each child by id in a fixed order and stops at the first one that is missing, throwing
 * with that id's resource name. Only when every lookup succeeds does it build the binding. The
 * root must itself be a DrawerLayout, and it is exposed twice: through getRoot and as
 * drawerLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

/**
 * Views of R.layout.activity_ai_agent_chat that the code uses.
 */
public final class ActivityAiAgentChatBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; it is the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holds the root view itself, taken by a cast in bind rather than by an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppCompatImageView btnKeyboard;

  @NonNull
  public final LinearLayout btnNewChat;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final TextView btnSpeak;

  @NonNull
  public final AppCompatImageView btnVoice;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ConstraintLayout inputView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivTipClose;

  @NonNull
  public final LinearLayout layoutTip;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvMessageList;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance comes only from bind, after every view has been found non-null.
   */
  private ActivityAiAgentChatBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull AppCompatImageView btnKeyboard,
      @NonNull LinearLayout btnNewChat, @NonNull TextView btnSend, @NonNull TextView btnSpeak,
      @NonNull AppCompatImageView btnVoice, @NonNull EditText etMessage,
      @NonNull ConstraintLayout inputView, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivMenu,
      @NonNull AppCompatImageView ivTipClose, @NonNull LinearLayout layoutTip,
      @NonNull RecyclerView rvData, @NonNull RecyclerView rvMessageList,
      @NonNull ConstraintLayout titleView, @NonNull TextView tvName, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.btnKeyboard = btnKeyboard;
    this.btnNewChat = btnNewChat;
    this.btnSend = btnSend;
    this.btnSpeak = btnSpeak;
    this.btnVoice = btnVoice;
    this.etMessage = etMessage;
    this.inputView = inputView;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivMenu = ivMenu;
    this.ivTipClose = ivTipClose;
    this.layoutTip = layoutTip;
    this.rvData = rvData;
    this.rvMessageList = rvMessageList;
    this.titleView = titleView;
    this.tvName = tvName;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityAiAgentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiAgentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's own view; passing true would make the
    // inflater return the parent instead.
    View root = inflater.inflate(R.layout.activity_ai_agent_chat, parent, false);
    // parent must be non-null here; a null parent with attachToParent true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view throws while the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * The lookup order matters only for the error: the first missing id in this order is the one
   * reported, even if later ones are missing too.
   */
  @NonNull
  public static ActivityAiAgentChatBinding bind(@NonNull View rootView) {
    // The first view that is not found names the missing id.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below; id always
    // holds the id of the last lookup tried.
    missingId: {
      // A root of another type fails here with ClassCastException, before any lookup and without
      // the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.btnKeyboard;
      // findChildViewById searches the root's descendants, not the root itself.
      AppCompatImageView btnKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboard == null) {
        break missingId;
      }

      id = R.id.btn_new_chat;
      LinearLayout btnNewChat = ViewBindings.findChildViewById(rootView, id);
      if (btnNewChat == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnSpeak;
      TextView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      AppCompatImageView btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.inputView;
      ConstraintLayout inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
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

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_tip_close;
      AppCompatImageView ivTipClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTipClose == null) {
        break missingId;
      }

      id = R.id.layout_tip;
      LinearLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rvMessageList;
      RecyclerView rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is passed both as rootView and as
      // drawerLayout.
      return new ActivityAiAgentChatBinding((DrawerLayout) rootView, drawerLayout, btnKeyboard,
          btnNewChat, btnSend, btnSpeak, btnVoice, etMessage, inputView, ivAvatar, ivBack, ivMenu,
          ivTipClose, layoutTip, rvData, rvMessageList, titleView, tvName, tvTip, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form; a missing btnSend, for
    // example, gives a name ending in id/btnSend.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a resource error, when the layout lacks a required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

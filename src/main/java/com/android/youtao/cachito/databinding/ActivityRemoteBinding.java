/*
 * Gives typed access to the views of the activity_remote layout: a back image, a close button,
 * three text views, a container and a device name label. Inflating through either inflate method
 * always passes through bind, which is also the entry point for an already inflated root. bind
 * resolves the seven children in declaration order and builds the binding only when every lookup
 * succeeds. Because the constructor is private, all public fields of an instance are non-null and
 * never change.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;

public final class ActivityRemoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatButton btnCloseRemote;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final AppCompatTextView joinRemoteBtn;

  @NonNull
  public final AppCompatTextView sendRemoteBtn;

  @NonNull
  public final RelativeLayout sendRemoteContent;

  @NonNull
  public final AppCompatTextView tvRemoteNum;

  /**
   * Reachable only from bind, which calls it with all seven children already checked.
   */
  private ActivityRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull AppCompatButton btnCloseRemote,
      @NonNull TextView deviceName, @NonNull AppCompatTextView joinRemoteBtn,
      @NonNull AppCompatTextView sendRemoteBtn, @NonNull RelativeLayout sendRemoteContent,
      @NonNull AppCompatTextView tvRemoteNum) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnCloseRemote = btnCloseRemote;
    this.deviceName = deviceName;
    this.joinRemoteBtn = joinRemoteBtn;
    this.sendRemoteBtn = sendRemoteBtn;
    this.sendRemoteContent = sendRemoteContent;
    this.tvRemoteNum = tvRemoteNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is added to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached in every case, and then added to parent only on request. A
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.backBtn;
      // A null result from any lookup ends the block at once, so only the first missing id is ever
      // reported.
      AppCompatImageView backBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_close_remote;
      AppCompatButton btnCloseRemote = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCloseRemote == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.joinRemoteBtn;
      AppCompatTextView joinRemoteBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (joinRemoteBtn == null) {
        break missingId;
      }

      id = R.id.sendRemoteBtn;
      AppCompatTextView sendRemoteBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (sendRemoteBtn == null) {
        break missingId;
      }

      id = R.id.sendRemoteContent;
      RelativeLayout sendRemoteContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendRemoteContent == null) {
        break missingId;
      }

      id = R.id.tvRemoteNum;
      AppCompatTextView tvRemoteNum = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteNum == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout fails with ClassCastException if bind is handed a
      // root of another type.
      return new ActivityRemoteBinding((ConstraintLayout) rootView, backBtn, btnCloseRemote,
          deviceName, joinRemoteBtn, sendRemoteBtn, sendRemoteContent, tvRemoteNum);
    }
    // Only the break statements lead here, so id names the view that was not found. If backBtn
    // through joinRemoteBtn resolve but sendRemoteBtn does not, the message carries the resource
    // name for sendRemoteBtn in the form package:id/sendRemoteBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

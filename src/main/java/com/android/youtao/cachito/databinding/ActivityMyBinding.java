/*
 * Gives typed access to the views of the activity_my layout. inflate builds the hierarchy and
 * passes its root to bind. bind finds twenty child views by id in a fixed order, uses the root
 * itself as the header zoom view, and hands everything to the private constructor. The private
 * root field and headerZoomView therefore hold the same LinearLayout, so getRoot() and that field
 * give the same object. All fields are final and stay fixed for the binding's lifetime.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.collision.CollisionView;

public final class ActivityMyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the return type to LinearLayout; bind stores the
   * same instance in headerZoomView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appVersion;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * Typed as the app's own CollisionView, so bind needs the view under this id to be of that
   * class, or the assignment there throws ClassCastException.
   */
  @NonNull
  public final CollisionView collisionView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Declared as plain View, so any view class under this id is accepted; only its absence makes
   * bind fail.
   */
  @NonNull
  public final View div;

  /**
   * Not found by id: it receives the root passed to bind, so it cannot be the view named in a
   * missing-view error.
   */
  @NonNull
  public final LinearLayout headerZoomView;

  @NonNull
  public final RelativeLayout languageSet;

  @NonNull
  public final LinearLayout lview;

  @NonNull
  public final RelativeLayout otaRl;

  @NonNull
  public final RelativeLayout rlDakajil;

  @NonNull
  public final RelativeLayout rlDeleteAccount;

  @NonNull
  public final RelativeLayout rlExitAccount;

  @NonNull
  public final RelativeLayout themeModeSet;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvLanguageName;

  @NonNull
  public final TextView tvThemeName;

  @NonNull
  public final TextView txCachito;

  @NonNull
  public final TextView txJifen;

  @NonNull
  public final RelativeLayout userAgreement;

  @NonNull
  public final RelativeLayout userFeedback;

  @NonNull
  public final RelativeLayout userPrivacy;

  /**
   * bind passes the same object as rootView and headerZoomView. Every other argument has already
   * passed its null check, so the constructor only stores them.
   */
  private ActivityMyBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout appVersion,
      @NonNull AppCompatImageView backBtn, @NonNull CollisionView collisionView,
      @NonNull FrameLayout contentContainer, @NonNull View div,
      @NonNull LinearLayout headerZoomView, @NonNull RelativeLayout languageSet,
      @NonNull LinearLayout lview, @NonNull RelativeLayout otaRl,
      @NonNull RelativeLayout rlDakajil, @NonNull RelativeLayout rlDeleteAccount,
      @NonNull RelativeLayout rlExitAccount, @NonNull RelativeLayout themeModeSet,
      @NonNull TextView tvAppVersion, @NonNull TextView tvLanguageName,
      @NonNull TextView tvThemeName, @NonNull TextView txCachito, @NonNull TextView txJifen,
      @NonNull RelativeLayout userAgreement, @NonNull RelativeLayout userFeedback,
      @NonNull RelativeLayout userPrivacy) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.backBtn = backBtn;
    this.collisionView = collisionView;
    this.contentContainer = contentContainer;
    this.div = div;
    this.headerZoomView = headerZoomView;
    this.languageSet = languageSet;
    this.lview = lview;
    this.otaRl = otaRl;
    this.rlDakajil = rlDakajil;
    this.rlDeleteAccount = rlDeleteAccount;
    this.rlExitAccount = rlExitAccount;
    this.themeModeSet = themeModeSet;
    this.tvAppVersion = tvAppVersion;
    this.tvLanguageName = tvLanguageName;
    this.tvThemeName = tvThemeName;
    this.txCachito = txCachito;
    this.txJifen = txJifen;
    this.userAgreement = userAgreement;
    this.userFeedback = userFeedback;
    this.userPrivacy = userPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout attributes against;
   * the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lets the inflater build the root's layout params, and attachToRoot stays false
   * so the inflater returns the new root rather than the parent. Attaching, when asked, is done
   * with addView, so a true flag needs a non-null parent.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Any null lookup breaks out of this block with id still set to the failing id. For example,
    // if div were missing, the five lookups before the header step would stop at it, and the error
    // would name div.
    missingId: {
      id = R.id.appVersion;
      // Assigning the result casts it to the declared type, so a view of another class under this
      // id throws ClassCastException rather than the missing-view error.
      RelativeLayout appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.collisionView;
      CollisionView collisionView = ViewBindings.findChildViewById(rootView, id);
      if (collisionView == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      // The header zoom view is the root layout itself.
      LinearLayout headerZoomView = (LinearLayout) rootView;

      // The cast just above runs before the remaining lookups, so a root that is not a
      // LinearLayout fails there with ClassCastException, even if later children are missing.
      id = R.id.languageSet;
      RelativeLayout languageSet = ViewBindings.findChildViewById(rootView, id);
      if (languageSet == null) {
        break missingId;
      }

      id = R.id.lview;
      LinearLayout lview = ViewBindings.findChildViewById(rootView, id);
      if (lview == null) {
        break missingId;
      }

      id = R.id.otaRl;
      RelativeLayout otaRl = ViewBindings.findChildViewById(rootView, id);
      if (otaRl == null) {
        break missingId;
      }

      id = R.id.rlDakajil;
      RelativeLayout rlDakajil = ViewBindings.findChildViewById(rootView, id);
      if (rlDakajil == null) {
        break missingId;
      }

      id = R.id.rlDeleteAccount;
      RelativeLayout rlDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteAccount == null) {
        break missingId;
      }

      id = R.id.rlExitAccount;
      RelativeLayout rlExitAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlExitAccount == null) {
        break missingId;
      }

      id = R.id.themeModeSet;
      RelativeLayout themeModeSet = ViewBindings.findChildViewById(rootView, id);
      if (themeModeSet == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvLanguageName;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      id = R.id.tvThemeName;
      TextView tvThemeName = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeName == null) {
        break missingId;
      }

      id = R.id.txCachito;
      TextView txCachito = ViewBindings.findChildViewById(rootView, id);
      if (txCachito == null) {
        break missingId;
      }

      id = R.id.txJifen;
      TextView txJifen = ViewBindings.findChildViewById(rootView, id);
      if (txJifen == null) {
        break missingId;
      }

      id = R.id.userAgreement;
      RelativeLayout userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.userFeedback;
      RelativeLayout userFeedback = ViewBindings.findChildViewById(rootView, id);
      if (userFeedback == null) {
        break missingId;
      }

      id = R.id.userPrivacy;
      RelativeLayout userPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (userPrivacy == null) {
        break missingId;
      }

      // The root is cast again here, but the header step has already checked its type, so this
      // cast cannot fail.
      return new ActivityMyBinding((LinearLayout) rootView, appVersion, backBtn, collisionView,
          contentContainer, div, headerZoomView, languageSet, lview, otaRl, rlDakajil,
          rlDeleteAccount, rlExitAccount, themeModeSet, tvAppVersion, tvLanguageName, tvThemeName,
          txCachito, txJifen, userAgreement, userFeedback, userPrivacy);
    }
    // Reached only through a break. id holds the first id that was not found, and getResourceName
    // turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

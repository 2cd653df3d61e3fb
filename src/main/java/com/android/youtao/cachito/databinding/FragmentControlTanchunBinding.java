/*
 * Holds typed references to the views of the fragment_control_tanchun layout, so callers can reach
 * them without repeated lookups. Both inflate overloads turn the layout resource into a view tree
 * and pass it to bind. bind finds each required child by id, wraps the header child in its own
 * binding, and hands everything to the private constructor. A binding is built only when every
 * lookup succeeds; otherwise bind throws before any instance exists, so the final fields are never
 * null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.CustomSeekBar;
import com.makeramen.roundedimageview.RoundedImageView;

import me.xfans.lib.voicewaveview.VoiceWaveView;

/**
 * Immutable holder: each field is assigned once in the constructor and keeps pointing at the view
 * found during bind, even if the tree is changed later.
 */
public final class FragmentControlTanchunBinding implements ViewBinding {
  /**
   * Root of the tree returned by getRoot; bind casts the view it is given to ConstraintLayout, so
   * a layout whose root has another class fails with ClassCastException after all the child
   * lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, built by LayoutCachitoModeHeaderBinding.bind from the
   * child with id cachitoModeHeader.
   */
  @NonNull
  public final LayoutCachitoModeHeaderBinding cachitoModeHeader;

  /**
   * Bound to id diy_mode_1, and the next two fields to diy_mode_2 and diy_mode_3, so these field
   * names do not match their ids.
   */
  @NonNull
  public final TextView garviVio1;

  @NonNull
  public final TextView garviVio2;

  @NonNull
  public final TextView garviVio3;

  @NonNull
  public final AppCompatImageView diyToAdd;

  @NonNull
  public final TextView intentDiyBtn;

  @NonNull
  public final AppCompatImageView ivConnectState;

  @NonNull
  public final AppCompatImageView ivPlayLeft;

  @NonNull
  public final AppCompatImageView ivPlayRight;

  @NonNull
  public final LinearLayout layoutDiy;

  @NonNull
  public final ConstraintLayout layoutRemote;

  @NonNull
  public final ConstraintLayout layoutTemperature;

  @NonNull
  public final ConstraintLayout layoutTemperatureDuration;

  @NonNull
  public final ConstraintLayout layoutVolume;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llTemperature;

  @NonNull
  public final TextView modeNameTv1;

  @NonNull
  public final RoundedImageView newModeIv1;

  /**
   * CustomSeekBar is the project's own view class; this binding only holds the reference and sets
   * no range or listener.
   */
  @NonNull
  public final CustomSeekBar sbTemperature;

  @NonNull
  public final CustomSeekBar sbTemperatureDuration;

  @NonNull
  public final CustomSeekBar seekBarSx;

  /**
   * Only the list view is found here; setting its adapter and layout manager is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView selectModeList;

  /**
   * The framework android.widget.Switch, not an AppCompat or Material variant, so its API and
   * styling are the platform ones.
   */
  @NonNull
  public final Switch swHfSx;

  @NonNull
  public final LinearLayout sxBaseContent;

  @NonNull
  public final ConstraintLayout sxHfContent;

  @NonNull
  public final TextView tvHfSx;

  @NonNull
  public final TextView tvHfSxValue;

  @NonNull
  public final TextView tvSelectTitle;

  @NonNull
  public final TextView tvSxbase;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTemperatureCountdown;

  @NonNull
  public final TextView tvTemperatureDuration;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  @NonNull
  public final ConstraintLayout xfView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing and just stores the references.
   */
  private FragmentControlTanchunBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCachitoModeHeaderBinding cachitoModeHeader, @NonNull TextView garviVio1,
      @NonNull TextView garviVio2, @NonNull TextView garviVio3, @NonNull AppCompatImageView diyToAdd,
      @NonNull TextView intentDiyBtn, @NonNull AppCompatImageView ivConnectState,
      @NonNull AppCompatImageView ivPlayLeft, @NonNull AppCompatImageView ivPlayRight,
      @NonNull LinearLayout layoutDiy, @NonNull ConstraintLayout layoutRemote,
      @NonNull ConstraintLayout layoutTemperature, @NonNull ConstraintLayout layoutTemperatureDuration,
      @NonNull ConstraintLayout layoutVolume, @NonNull LinearLayout ll,
      @NonNull LinearLayout llTemperature, @NonNull TextView modeNameTv1,
      @NonNull RoundedImageView newModeIv1, @NonNull CustomSeekBar sbTemperature,
      @NonNull CustomSeekBar sbTemperatureDuration, @NonNull CustomSeekBar seekBarSx,
      @NonNull RecyclerView selectModeList, @NonNull Switch swHfSx,
      @NonNull LinearLayout sxBaseContent, @NonNull ConstraintLayout sxHfContent,
      @NonNull TextView tvHfSx, @NonNull TextView tvHfSxValue, @NonNull TextView tvSelectTitle,
      @NonNull TextView tvSxbase, @NonNull TextView tvTemperature,
      @NonNull TextView tvTemperatureCountdown, @NonNull TextView tvTemperatureDuration,
      @NonNull VoiceWaveView voiceWaveView, @NonNull ConstraintLayout xfView) {
    this.rootView = rootView;
    this.cachitoModeHeader = cachitoModeHeader;
    this.garviVio1 = garviVio1;
    this.garviVio2 = garviVio2;
    this.garviVio3 = garviVio3;
    this.diyToAdd = diyToAdd;
    this.intentDiyBtn = intentDiyBtn;
    this.ivConnectState = ivConnectState;
    this.ivPlayLeft = ivPlayLeft;
    this.ivPlayRight = ivPlayRight;
    this.layoutDiy = layoutDiy;
    this.layoutRemote = layoutRemote;
    this.layoutTemperature = layoutTemperature;
    this.layoutTemperatureDuration = layoutTemperatureDuration;
    this.layoutVolume = layoutVolume;
    this.ll = ll;
    this.llTemperature = llTemperature;
    this.modeNameTv1 = modeNameTv1;
    this.newModeIv1 = newModeIv1;
    this.sbTemperature = sbTemperature;
    this.sbTemperatureDuration = sbTemperatureDuration;
    this.seekBarSx = seekBarSx;
    this.selectModeList = selectModeList;
    this.swHfSx = swHfSx;
    this.sxBaseContent = sxBaseContent;
    this.sxHfContent = sxHfContent;
    this.tvHfSx = tvHfSx;
    this.tvHfSxValue = tvHfSxValue;
    this.tvSelectTitle = tvSelectTitle;
    this.tvSxbase = tvSxbase;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureCountdown = tvTemperatureCountdown;
    this.tvTemperatureDuration = tvTemperatureDuration;
    this.voiceWaveView = voiceWaveView;
    this.xfView = xfView;
  }

  /**
   * The view to give to whatever hosts this layout; every other field is a descendant of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout's root layout_ attributes are not resolved against any
   * container and the tree is left unattached.
   */
  @NonNull
  public static FragmentControlTanchunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlTanchunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below, so the value
    // returned here is the inflated root itself and not the parent, which is what bind needs; the
    // parent is still passed so the root gets matching layout params.
    View root = inflater.inflate(R.layout.fragment_control_tanchun, parent, false);
    // With attachToParent true and a null parent, the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // All required-view checks happen in bind, so an inflated tree missing any of them throws here
    // as well.
    return bind(root);
  }

  /**
   * Looks up each view below rootView in a fixed order and builds the binding from the results.
   * The first id that cannot be found stops the search, so the error names that id even if later
   * ones are missing too. For example, if both tv_hf_sx and xfView were absent, the message would
   * name tv_hf_sx because it is checked first.
   */
  @NonNull
  public static FragmentControlTanchunBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    // Labelled block: break missingId jumps straight to the error code after the block, skipping
    // all remaining lookups.
    missingId: {
      // Setting id before each lookup is what lets the code after the block report which view was
      // missing.
      id = R.id.cachitoModeHeader;
      View cachitoModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (cachitoModeHeader == null) {
        break missingId;
      }
      // The header binding is created as soon as its view is found, before the remaining lookups,
      // so that work is already done if a later check fails.
      LayoutCachitoModeHeaderBinding binding_cachitoModeHeader = LayoutCachitoModeHeaderBinding.bind(cachitoModeHeader);

      // Field name and id differ here, as noted on the field.
      id = R.id.diy_mode_1;
      TextView garviVio1 = ViewBindings.findChildViewById(rootView, id);
      if (garviVio1 == null) {
        break missingId;
      }

      id = R.id.diy_mode_2;
      TextView garviVio2 = ViewBindings.findChildViewById(rootView, id);
      if (garviVio2 == null) {
        break missingId;
      }

      id = R.id.diy_mode_3;
      TextView garviVio3 = ViewBindings.findChildViewById(rootView, id);
      if (garviVio3 == null) {
        break missingId;
      }

      id = R.id.diy_to_add;
      // The lookup's return type is inferred from the variable, so a view with this id but another
      // class fails with ClassCastException at this assignment, not with the missing-view error.
      AppCompatImageView diyToAdd = ViewBindings.findChildViewById(rootView, id);
      if (diyToAdd == null) {
        break missingId;
      }

      id = R.id.intentDiyBtn;
      TextView intentDiyBtn = ViewBindings.findChildViewById(rootView, id);
      if (intentDiyBtn == null) {
        break missingId;
      }

      id = R.id.ivConnectState;
      AppCompatImageView ivConnectState = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectState == null) {
        break missingId;
      }

      id = R.id.iv_play_left;
      AppCompatImageView ivPlayLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayLeft == null) {
        break missingId;
      }

      id = R.id.iv_play_right;
      AppCompatImageView ivPlayRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRight == null) {
        break missingId;
      }

      id = R.id.layout_diy;
      LinearLayout layoutDiy = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiy == null) {
        break missingId;
      }

      id = R.id.layout_remote;
      ConstraintLayout layoutRemote = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemote == null) {
        break missingId;
      }

      id = R.id.layout_temperature;
      ConstraintLayout layoutTemperature = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemperature == null) {
        break missingId;
      }

      id = R.id.layout_temperature_duration;
      ConstraintLayout layoutTemperatureDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemperatureDuration == null) {
        break missingId;
      }

      id = R.id.layout_volume;
      ConstraintLayout layoutVolume = ViewBindings.findChildViewById(rootView, id);
      if (layoutVolume == null) {
        break missingId;
      }

      // Looked up like any other id; the short name has no special handling.
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll_temperature;
      LinearLayout llTemperature = ViewBindings.findChildViewById(rootView, id);
      if (llTemperature == null) {
        break missingId;
      }

      id = R.id.modeNameTv1;
      TextView modeNameTv1 = ViewBindings.findChildViewById(rootView, id);
      if (modeNameTv1 == null) {
        break missingId;
      }

      id = R.id.newModeIv1;
      RoundedImageView newModeIv1 = ViewBindings.findChildViewById(rootView, id);
      if (newModeIv1 == null) {
        break missingId;
      }

      id = R.id.sb_temperature;
      // Expects this id to resolve to a CustomSeekBar; a plain SeekBar in the layout would fail
      // the cast here.
      CustomSeekBar sbTemperature = ViewBindings.findChildViewById(rootView, id);
      if (sbTemperature == null) {
        break missingId;
      }

      id = R.id.sb_temperature_duration;
      CustomSeekBar sbTemperatureDuration = ViewBindings.findChildViewById(rootView, id);
      if (sbTemperatureDuration == null) {
        break missingId;
      }

      id = R.id.seekBarSx;
      CustomSeekBar seekBarSx = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSx == null) {
        break missingId;
      }

      id = R.id.selectModeList;
      RecyclerView selectModeList = ViewBindings.findChildViewById(rootView, id);
      if (selectModeList == null) {
        break missingId;
      }

      id = R.id.sw_hf_sx;
      // A Switch is required here; a different compound button class under this id causes a
      // ClassCastException on this line.
      Switch swHfSx = ViewBindings.findChildViewById(rootView, id);
      if (swHfSx == null) {
        break missingId;
      }

      id = R.id.sxBaseContent;
      LinearLayout sxBaseContent = ViewBindings.findChildViewById(rootView, id);
      if (sxBaseContent == null) {
        break missingId;
      }

      id = R.id.sxHfContent;
      ConstraintLayout sxHfContent = ViewBindings.findChildViewById(rootView, id);
      if (sxHfContent == null) {
        break missingId;
      }

      id = R.id.tv_hf_sx;
      TextView tvHfSx = ViewBindings.findChildViewById(rootView, id);
      if (tvHfSx == null) {
        break missingId;
      }

      id = R.id.tv_hf_sx_value;
      TextView tvHfSxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHfSxValue == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      id = R.id.tvSxbase;
      TextView tvSxbase = ViewBindings.findChildViewById(rootView, id);
      if (tvSxbase == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_temperature_countdown;
      TextView tvTemperatureCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureCountdown == null) {
        break missingId;
      }

      id = R.id.tv_temperature_duration;
      TextView tvTemperatureDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDuration == null) {
        break missingId;
      }

      id = R.id.voiceWaveView;
      VoiceWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      id = R.id.xfView;
      // Last lookup; getting past this check means every required view was found.
      ConstraintLayout xfView = ViewBindings.findChildViewById(rootView, id);
      if (xfView == null) {
        break missingId;
      }

      // Passes the views in the constructor's parameter order, which must line up by position
      // because many neighbouring parameters share a type.
      return new FragmentControlTanchunBinding((ConstraintLayout) rootView, binding_cachitoModeHeader,
          garviVio1, garviVio2, garviVio3, diyToAdd, intentDiyBtn, ivConnectState, ivPlayLeft,
          ivPlayRight, layoutDiy, layoutRemote, layoutTemperature, layoutTemperatureDuration,
          layoutVolume, ll, llTemperature, modeNameTv1, newModeIv1, sbTemperature,
          sbTemperatureDuration, seekBarSx, selectModeList, swHfSx, sxBaseContent, sxHfContent,
          tvHfSx, tvHfSxValue, tvSelectTitle, tvSxbase, tvTemperature, tvTemperatureCountdown,
          tvTemperatureDuration, voiceWaveView, xfView);
    }
    // Turns the numeric id into its full resource name for the message; an id that is not a known
    // resource makes this call itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as NullPointerException, so callers cannot tell it apart from other
    // null errors by type alone, only by its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

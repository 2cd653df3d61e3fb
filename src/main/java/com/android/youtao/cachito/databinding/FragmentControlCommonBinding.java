/*
 * Binds twenty-four views of R.layout.fragment_control_common under a ConstraintLayout root. They
 * include the library views RoundedImageView and VoiceWaveView and one nested binding for an
 * included header layout. The inflate overloads create the tree and call bind. bind resolves ids
 * in field order and binds the header through LayoutCachitoModeHeaderBinding.bind as soon as its
 * container is found. It constructs this binding only after every lookup has succeeded; the first
 * missing id ends the block and is named in a NullPointerException.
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
 * Views of R.layout.fragment_control_common that the code looks up.
 */
public final class FragmentControlCommonBinding implements ViewBinding {
  /**
   * The root here is a ConstraintLayout. bind casts to that type, so getRoot returns it with no
   * further cast needed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivConnectState;

  @NonNull
  public final ConstraintLayout layoutRemote;

  @NonNull
  public final ConstraintLayout layoutVolume;

  @NonNull
  public final LinearLayout layoutDiy;

  /**
   * garviVio1 to garviVio3 are bound from R.id.diy_mode_1 to R.id.diy_mode_3. Their names do not
   * follow the ids, so the layout must be searched by id, not by field name.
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
  public final ConstraintLayout pjHfContent;

  /**
   * A framework android.widget.Switch. A SwitchCompat under sw_hf_sx would not be a Switch, and
   * the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final Switch swHfSx;

  @NonNull
  public final TextView tvHfSxValue;

  @NonNull
  public final TextView tvSxbase;

  @NonNull
  public final CustomSeekBar seekBarSx;

  @NonNull
  public final LinearLayout pjBaseContent;

  @NonNull
  public final TextView pjSxbase;

  @NonNull
  public final CustomSeekBar seekBarPj;

  /**
   * A binding rather than a View. The header's own views are reached through this object, which
   * LayoutCachitoModeHeaderBinding.bind builds from the header's container.
   */
  @NonNull
  public final LayoutCachitoModeHeaderBinding cachitoModeHeader;

  @NonNull
  public final RecyclerView selectModeList;

  @NonNull
  public final ConstraintLayout xfView;

  @NonNull
  public final RoundedImageView newModeIv1;

  @NonNull
  public final TextView modeNameTv1;

  @NonNull
  public final AppCompatImageView ivPlayLeft;

  @NonNull
  public final AppCompatImageView ivPlayRight;

  /**
   * Only the reference is stored; nothing in this class configures or starts this view.
   */
  @NonNull
  public final VoiceWaveView voiceWaveView;

  /**
   * Arguments must keep the field order. The header argument is the nested binding, not the View
   * found under R.id.cachitoModeHeader.
   */
  private FragmentControlCommonBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivConnectState, @NonNull ConstraintLayout layoutRemote, @NonNull ConstraintLayout layoutVolume, @NonNull LinearLayout layoutDiy, @NonNull TextView garviVio1, @NonNull TextView garviVio2, @NonNull TextView garviVio3, @NonNull AppCompatImageView diyToAdd, @NonNull ConstraintLayout pjHfContent, @NonNull Switch swHfSx, @NonNull TextView tvHfSxValue, @NonNull TextView tvSxbase, @NonNull CustomSeekBar seekBarSx, @NonNull LinearLayout pjBaseContent, @NonNull TextView pjSxbase, @NonNull CustomSeekBar seekBarPj, @NonNull LayoutCachitoModeHeaderBinding cachitoModeHeader, @NonNull RecyclerView selectModeList, @NonNull ConstraintLayout xfView, @NonNull RoundedImageView newModeIv1, @NonNull TextView modeNameTv1, @NonNull AppCompatImageView ivPlayLeft, @NonNull AppCompatImageView ivPlayRight, @NonNull VoiceWaveView voiceWaveView) {
    this.rootView = rootView;
    this.ivConnectState = ivConnectState;
    this.layoutRemote = layoutRemote;
    this.layoutVolume = layoutVolume;
    this.layoutDiy = layoutDiy;
    this.garviVio1 = garviVio1;
    this.garviVio2 = garviVio2;
    this.garviVio3 = garviVio3;
    this.diyToAdd = diyToAdd;
    this.pjHfContent = pjHfContent;
    this.swHfSx = swHfSx;
    this.tvHfSxValue = tvHfSxValue;
    this.tvSxbase = tvSxbase;
    this.seekBarSx = seekBarSx;
    this.pjBaseContent = pjBaseContent;
    this.pjSxbase = pjSxbase;
    this.seekBarPj = seekBarPj;
    this.cachitoModeHeader = cachitoModeHeader;
    this.selectModeList = selectModeList;
    this.xfView = xfView;
    this.newModeIv1 = newModeIv1;
    this.modeNameTv1 = modeNameTv1;
    this.ivPlayLeft = ivPlayLeft;
    this.ivPlayRight = ivPlayRight;
    this.voiceWaveView = voiceWaveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root carries no LayoutParams from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. The parent only picks the LayoutParams type, and the optional attach
    // follows.
    View root = inflater.inflate(R.layout.fragment_control_common, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlCommonBinding bind(@NonNull View rootView) {
    int id;
    // If layout_volume is missing, ivConnectState and layout_remote resolve and id is
    // R.id.layout_volume when the block is left. No later view, the header included, is looked up
    // or bound.
    missingId: {
      id = R.id.ivConnectState;
      AppCompatImageView ivConnectState = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectState == null) {
        break missingId;
      }

      id = R.id.layout_remote;
      ConstraintLayout layoutRemote = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemote == null) {
        break missingId;
      }

      id = R.id.layout_volume;
      ConstraintLayout layoutVolume = ViewBindings.findChildViewById(rootView, id);
      if (layoutVolume == null) {
        break missingId;
      }

      id = R.id.layout_diy;
      LinearLayout layoutDiy = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiy == null) {
        break missingId;
      }

      // These three TextViews are found under the diy_mode_ ids but stored in the garviVio fields.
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
      AppCompatImageView diyToAdd = ViewBindings.findChildViewById(rootView, id);
      if (diyToAdd == null) {
        break missingId;
      }

      id = R.id.pjHfContent;
      ConstraintLayout pjHfContent = ViewBindings.findChildViewById(rootView, id);
      if (pjHfContent == null) {
        break missingId;
      }

      id = R.id.sw_hf_sx;
      Switch swHfSx = ViewBindings.findChildViewById(rootView, id);
      if (swHfSx == null) {
        break missingId;
      }

      id = R.id.tv_hf_sx_value;
      TextView tvHfSxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHfSxValue == null) {
        break missingId;
      }

      id = R.id.tvSxbase;
      TextView tvSxbase = ViewBindings.findChildViewById(rootView, id);
      if (tvSxbase == null) {
        break missingId;
      }

      id = R.id.seekBarSx;
      CustomSeekBar seekBarSx = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSx == null) {
        break missingId;
      }

      id = R.id.pjBaseContent;
      LinearLayout pjBaseContent = ViewBindings.findChildViewById(rootView, id);
      if (pjBaseContent == null) {
        break missingId;
      }

      id = R.id.pjSxbase;
      TextView pjSxbase = ViewBindings.findChildViewById(rootView, id);
      if (pjSxbase == null) {
        break missingId;
      }

      id = R.id.seekBarPj;
      CustomSeekBar seekBarPj = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPj == null) {
        break missingId;
      }

      // Looked up as a plain View and handed to the nested bind, so this class depends on no
      // particular type for the header's root.
      id = R.id.cachitoModeHeader;
      View cachitoModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (cachitoModeHeader == null) {
        break missingId;
      }
      // Runs before selectModeList and the later views are looked up. Any exception from the
      // nested bind therefore surfaces ahead of a missing id further down. The constructor
      // receives this result, not the View.
      LayoutCachitoModeHeaderBinding binding_cachitoModeHeader = LayoutCachitoModeHeaderBinding.bind(cachitoModeHeader);

      id = R.id.selectModeList;
      RecyclerView selectModeList = ViewBindings.findChildViewById(rootView, id);
      if (selectModeList == null) {
        break missingId;
      }

      id = R.id.xfView;
      ConstraintLayout xfView = ViewBindings.findChildViewById(rootView, id);
      if (xfView == null) {
        break missingId;
      }

      id = R.id.newModeIv1;
      RoundedImageView newModeIv1 = ViewBindings.findChildViewById(rootView, id);
      if (newModeIv1 == null) {
        break missingId;
      }

      id = R.id.modeNameTv1;
      TextView modeNameTv1 = ViewBindings.findChildViewById(rootView, id);
      if (modeNameTv1 == null) {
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

      id = R.id.voiceWaveView;
      VoiceWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all twenty-four lookups and the nested bind
      // have passed.
      return new FragmentControlCommonBinding((ConstraintLayout) rootView, ivConnectState, layoutRemote, layoutVolume, layoutDiy, garviVio1, garviVio2, garviVio3, diyToAdd, pjHfContent, swHfSx, tvHfSxValue, tvSxbase, seekBarSx, pjBaseContent, pjSxbase, seekBarPj, binding_cachitoModeHeader, selectModeList, xfView, newModeIv1, modeNameTv1, ivPlayLeft, ivPlayRight, voiceWaveView);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, for example
    // one ending in id/voiceWaveView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

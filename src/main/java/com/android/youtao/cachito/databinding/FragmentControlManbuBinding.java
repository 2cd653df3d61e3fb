/*
 * Holds direct references to the views of the fragment_control_manbu layout, so a screen can reach
 * them without repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods, which end in bind, or passes an already inflated root to bind. bind looks up each
 * required view by id in a fixed order, wraps the included mode header in its own binding object,
 * and hands them all to the private constructor. The first required view not found stops the whole
 * process with a NullPointerException naming its resource. All fields are final and set only in
 * the constructor, so the references never change after binding.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.CustomSeekBar;
import com.makeramen.roundedimageview.RoundedImageView;

import me.xfans.lib.voicewaveview.VoiceWaveView;

/**
 * Instances come only from bind, because the constructor is private; both inflate methods finish
 * by calling bind on the inflated root.
 */
public final class FragmentControlManbuBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to ConstraintLayout, so the layout's top
   * element must be one, and getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bleConnectStateTv;

  /**
   * Not a view but the binding object of an included layout, built in bind from the view found
   * under R.id.cachitoModeHeader, so the header's own children are reached through this object.
   */
  @NonNull
  public final LayoutCachitoModeHeaderBinding cachitoModeHeader;

  /**
   * garviVio1 to garviVio3 are bound to the ids diy_mode_1 to diy_mode_3; these field names do not
   * follow their ids, so search the layout by id when tracing them.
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
  public final ProgressBar dlProgressBar;

  @NonNull
  public final ConstraintLayout flDianLiang;

  @NonNull
  public final TextView intentDiyBtn;

  @NonNull
  public final AppCompatImageView ivConnectState;

  @NonNull
  public final AppCompatImageView ivPlayLeft;

  @NonNull
  public final AppCompatImageView ivPlayRight;

  @NonNull
  public final ConstraintLayout layoutDiy;

  @NonNull
  public final ConstraintLayout layoutSwitchDevice;

  @NonNull
  public final ConstraintLayout layoutVolume;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout menusBleConnectContent;

  @NonNull
  public final TextView modeNameTv1;

  @NonNull
  public final RoundedImageView newModeIv1;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rvCxRun;

  @NonNull
  public final ConstraintLayout rvDaojis;

  @NonNull
  public final ConstraintLayout rvJinjiSc;

  /**
   * Both seek bars are the project's CustomSeekBar, and bind casts to that class, so the layout
   * must declare that class or a subclass at these ids.
   */
  @NonNull
  public final CustomSeekBar seekBarCx;

  @NonNull
  public final CustomSeekBar seekBarSx;

  @NonNull
  public final RecyclerView selectModeList;

  @NonNull
  public final Switch swHfSx;

  @NonNull
  public final Switch swJjsc;

  /**
   * Looked up by the constructor from the root instead of being passed in, so bind makes no
   * presence check for R.id.jjscContent and its absence does not raise the missing-view exception.
   */
  @NonNull
  public final View jjscContent;

  @NonNull
  public final LinearLayout sxBaseContent;

  @NonNull
  public final ConstraintLayout sxHfContent;

  @NonNull
  public final TextView toRemoteTv;

  @NonNull
  public final TextView tvHfSx;

  @NonNull
  public final TextView tvHfSxValue;

  @NonNull
  public final TextView tvSelectTitle;

  @NonNull
  public final TextView tvSxbase;

  @NonNull
  public final TextView txCxrun;

  @NonNull
  public final TextView txCxrunTime;

  @NonNull
  public final TextView txDeviceDjs;

  @NonNull
  public final TextView txDjs;

  @NonNull
  public final TextView txJjsc;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  @NonNull
  public final ConstraintLayout xfView;

  /**
   * Takes the views bind has already found, in the same order as bind's lookups, and only stores
   * them; jjscContent is the one reference it finds itself.
   */
  private FragmentControlManbuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bleConnectStateTv,
      @NonNull LayoutCachitoModeHeaderBinding cachitoModeHeader, @NonNull TextView garviVio1,
      @NonNull TextView garviVio2, @NonNull TextView garviVio3, @NonNull AppCompatImageView diyToAdd,
      @NonNull ProgressBar dlProgressBar, @NonNull ConstraintLayout flDianLiang,
      @NonNull TextView intentDiyBtn, @NonNull AppCompatImageView ivConnectState,
      @NonNull AppCompatImageView ivPlayLeft, @NonNull AppCompatImageView ivPlayRight,
      @NonNull ConstraintLayout layoutDiy, @NonNull ConstraintLayout layoutSwitchDevice,
      @NonNull ConstraintLayout layoutVolume, @NonNull LinearLayout ll,
      @NonNull LinearLayout menusBleConnectContent, @NonNull TextView modeNameTv1,
      @NonNull RoundedImageView newModeIv1, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ConstraintLayout rvCxRun, @NonNull ConstraintLayout rvDaojis,
      @NonNull ConstraintLayout rvJinjiSc, @NonNull CustomSeekBar seekBarCx,
      @NonNull CustomSeekBar seekBarSx, @NonNull RecyclerView selectModeList, @NonNull Switch swHfSx,
      @NonNull Switch swJjsc, @NonNull LinearLayout sxBaseContent,
      @NonNull ConstraintLayout sxHfContent, @NonNull TextView toRemoteTv, @NonNull TextView tvHfSx,
      @NonNull TextView tvHfSxValue, @NonNull TextView tvSelectTitle, @NonNull TextView tvSxbase,
      @NonNull TextView txCxrun, @NonNull TextView txCxrunTime, @NonNull TextView txDeviceDjs,
      @NonNull TextView txDjs, @NonNull TextView txJjsc, @NonNull VoiceWaveView voiceWaveView,
      @NonNull ConstraintLayout xfView) {
    this.rootView = rootView;
    this.bleConnectStateTv = bleConnectStateTv;
    this.cachitoModeHeader = cachitoModeHeader;
    this.garviVio1 = garviVio1;
    this.garviVio2 = garviVio2;
    this.garviVio3 = garviVio3;
    this.diyToAdd = diyToAdd;
    this.dlProgressBar = dlProgressBar;
    this.flDianLiang = flDianLiang;
    this.intentDiyBtn = intentDiyBtn;
    this.ivConnectState = ivConnectState;
    this.ivPlayLeft = ivPlayLeft;
    this.ivPlayRight = ivPlayRight;
    this.layoutDiy = layoutDiy;
    this.layoutSwitchDevice = layoutSwitchDevice;
    this.layoutVolume = layoutVolume;
    this.ll = ll;
    this.menusBleConnectContent = menusBleConnectContent;
    this.modeNameTv1 = modeNameTv1;
    this.newModeIv1 = newModeIv1;
    this.progressBar = progressBar;
    this.rvCxRun = rvCxRun;
    this.rvDaojis = rvDaojis;
    this.rvJinjiSc = rvJinjiSc;
    this.seekBarCx = seekBarCx;
    this.seekBarSx = seekBarSx;
    this.selectModeList = selectModeList;
    this.swHfSx = swHfSx;
    this.swJjsc = swJjsc;
    this.jjscContent = ViewBindings.findChildViewById(rootView, R.id.jjscContent);
    this.sxBaseContent = sxBaseContent;
    this.sxHfContent = sxHfContent;
    this.toRemoteTv = toRemoteTv;
    this.tvHfSx = tvHfSx;
    this.tvHfSxValue = tvHfSxValue;
    this.tvSelectTitle = tvSelectTitle;
    this.tvSxbase = tvSxbase;
    this.txCxrun = txCxrun;
    this.txCxrunTime = txCxrunTime;
    this.txDeviceDjs = txDeviceDjs;
    this.txDjs = txDjs;
    this.txJjsc = txJjsc;
    this.voiceWaveView = voiceWaveView;
    this.xfView = xfView;
  }

  /**
   * Satisfies ViewBinding by returning the exact root that bind received, typed as
   * ConstraintLayout rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes get no container to produce layout
   * params and the root is not attached; the caller must add it to a view hierarchy.
   */
  @NonNull
  public static FragmentControlManbuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException; with false, parent may be null and only affects layout params.
   */
  @NonNull
  public static FragmentControlManbuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes become parent-specific layout params,
    // while the false flag defers attaching to the step below.
    View root = inflater.inflate(R.layout.fragment_control_manbu, parent, false);
    // Attaching by hand keeps the value handed to bind as the layout root itself; with
    // attachToRoot true, inflate would return the parent instead and bind would look in the wrong
    // view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that is the root of this layout, whether inflated here or elsewhere. Each
   * required view is looked up by id, cast to its declared type, and checked for null before the
   * next one; a view of the wrong class at an id fails with ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public static FragmentControlManbuBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still held in "id".
    int id;
    // The labeled block gives every failed check one shared exit; a run in which every view is
    // found never reaches the code after it, because the block ends in a return.
    missingId: {
      // id is reassigned before each lookup so that, after a break, it holds exactly the view that
      // failed. Example: if both bleConnectStateTv and xfView are absent, the break happens at
      // this first check and only bleConnectStateTv is reported.
      id = R.id.bleConnectStateTv;
      AppCompatTextView bleConnectStateTv = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (bleConnectStateTv == null) {
        break missingId;
      }

      id = R.id.cachitoModeHeader;
      View cachitoModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (cachitoModeHeader == null) {
        break missingId;
      }
      // The header's root view is checked like any other, then passed to
      // LayoutCachitoModeHeaderBinding.bind, and that result, not the raw view, is what the
      // constructor receives.
      LayoutCachitoModeHeaderBinding binding_cachitoModeHeader = LayoutCachitoModeHeaderBinding.bind(cachitoModeHeader);

      id = R.id.diy_mode_1;
      TextView garviVio1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (garviVio1 == null) {
        break missingId;
      }

      id = R.id.diy_mode_2;
      TextView garviVio2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (garviVio2 == null) {
        break missingId;
      }

      id = R.id.diy_mode_3;
      TextView garviVio3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (garviVio3 == null) {
        break missingId;
      }

      id = R.id.diy_to_add;
      AppCompatImageView diyToAdd = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (diyToAdd == null) {
        break missingId;
      }

      // Ids written with underscores in the layout, such as dl_progressBar, appear here as
      // camelCase locals and fields, here dlProgressBar, which matters when matching a field to
      // its id.
      id = R.id.dl_progressBar;
      ProgressBar dlProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dlProgressBar == null) {
        break missingId;
      }

      id = R.id.flDianLiang;
      ConstraintLayout flDianLiang = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (flDianLiang == null) {
        break missingId;
      }

      id = R.id.intentDiyBtn;
      TextView intentDiyBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intentDiyBtn == null) {
        break missingId;
      }

      id = R.id.ivConnectState;
      AppCompatImageView ivConnectState = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConnectState == null) {
        break missingId;
      }

      id = R.id.iv_play_left;
      AppCompatImageView ivPlayLeft = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayLeft == null) {
        break missingId;
      }

      id = R.id.iv_play_right;
      AppCompatImageView ivPlayRight = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRight == null) {
        break missingId;
      }

      id = R.id.layout_diy;
      ConstraintLayout layoutDiy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDiy == null) {
        break missingId;
      }

      id = R.id.layout_switch_device;
      ConstraintLayout layoutSwitchDevice = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchDevice == null) {
        break missingId;
      }

      id = R.id.layout_volume;
      ConstraintLayout layoutVolume = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVolume == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.menusBleConnectContent;
      LinearLayout menusBleConnectContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menusBleConnectContent == null) {
        break missingId;
      }

      id = R.id.modeNameTv1;
      TextView modeNameTv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (modeNameTv1 == null) {
        break missingId;
      }

      id = R.id.newModeIv1;
      RoundedImageView newModeIv1 = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (newModeIv1 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvCxRun;
      ConstraintLayout rvCxRun = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rvCxRun == null) {
        break missingId;
      }

      id = R.id.rvDaojis;
      ConstraintLayout rvDaojis = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rvDaojis == null) {
        break missingId;
      }

      id = R.id.rvJinjiSc;
      ConstraintLayout rvJinjiSc = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rvJinjiSc == null) {
        break missingId;
      }

      id = R.id.seekBarCx;
      CustomSeekBar seekBarCx = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarCx == null) {
        break missingId;
      }

      id = R.id.seekBarSx;
      CustomSeekBar seekBarSx = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarSx == null) {
        break missingId;
      }

      // Only the RecyclerView itself is bound; nothing here sets an adapter or layout manager, so
      // the caller must supply them.
      id = R.id.selectModeList;
      RecyclerView selectModeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (selectModeList == null) {
        break missingId;
      }

      id = R.id.sw_hf_sx;
      Switch swHfSx = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (swHfSx == null) {
        break missingId;
      }

      id = R.id.swJjsc;
      Switch swJjsc = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (swJjsc == null) {
        break missingId;
      }

      id = R.id.sxBaseContent;
      LinearLayout sxBaseContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sxBaseContent == null) {
        break missingId;
      }

      id = R.id.sxHfContent;
      ConstraintLayout sxHfContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (sxHfContent == null) {
        break missingId;
      }

      id = R.id.toRemoteTv;
      TextView toRemoteTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toRemoteTv == null) {
        break missingId;
      }

      id = R.id.tv_hf_sx;
      TextView tvHfSx = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHfSx == null) {
        break missingId;
      }

      id = R.id.tv_hf_sx_value;
      TextView tvHfSxValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHfSxValue == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      TextView tvSelectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      id = R.id.tvSxbase;
      TextView tvSxbase = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSxbase == null) {
        break missingId;
      }

      id = R.id.txCxrun;
      TextView txCxrun = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txCxrun == null) {
        break missingId;
      }

      id = R.id.txCxrunTime;
      TextView txCxrunTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txCxrunTime == null) {
        break missingId;
      }

      id = R.id.txDeviceDjs;
      TextView txDeviceDjs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txDeviceDjs == null) {
        break missingId;
      }

      id = R.id.txDjs;
      TextView txDjs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txDjs == null) {
        break missingId;
      }

      id = R.id.txJjsc;
      TextView txJjsc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txJjsc == null) {
        break missingId;
      }

      // The cast requires the layout to use the library's VoiceWaveView class at this id.
      id = R.id.voiceWaveView;
      VoiceWaveView voiceWaveView = (VoiceWaveView) ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // Last required check; once it passes, every view the constructor needs is non-null.
      id = R.id.xfView;
      ConstraintLayout xfView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (xfView == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only after all lookups pass, so a missing
      // view is reported before a wrong root type would surface. Arguments must follow the
      // constructor's parameter order exactly: many neighbours share a type, such as the run of
      // TextViews, so a swap would still compile and silently bind the wrong view.
      return new FragmentControlManbuBinding((ConstraintLayout) rootView, bleConnectStateTv,
          binding_cachitoModeHeader, garviVio1, garviVio2, garviVio3, diyToAdd, dlProgressBar,
          flDianLiang, intentDiyBtn, ivConnectState, ivPlayLeft, ivPlayRight, layoutDiy,
          layoutSwitchDevice, layoutVolume, ll, menusBleConnectContent, modeNameTv1, newModeIv1,
          progressBar, rvCxRun, rvDaojis, rvJinjiSc, seekBarCx, seekBarSx, selectModeList, swHfSx,
          swJjsc, sxBaseContent, sxHfContent, toRemoteTv, tvHfSx, tvHfSxValue, tvSelectTitle,
          tvSxbase, txCxrun, txCxrunTime, txDeviceDjs, txDjs, txJjsc, voiceWaveView, xfView);
    }
    // Reached only through a break; getResourceName turns the held numeric id into its full
    // package:type/entry name, so the message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate methods always
    // get either a fully populated binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

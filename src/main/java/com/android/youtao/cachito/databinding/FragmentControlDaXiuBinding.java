/*
 * Binds the views of the fragment_control_da_xiu layout to typed fields, so callers can reach each
 * one without their own findViewById calls. The inflate overloads build the view tree with a
 * LayoutInflater and pass its root to bind. bind looks up every required id under that root in a
 * fixed order. It then either builds an instance through the private constructor or throws. An
 * instance therefore exists only when every listed view was found, and it holds nothing but
 * references to those views. The header region is wrapped in its own
 * LayoutCachitoModeHeaderBinding rather than exposed as a bare view.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ui.view.CustomSeekBar;
import com.hjq.shape.view.ShapeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

import me.xfans.lib.voicewaveview.VoiceWaveView;

/**
 * Holds one final reference per required view. The fields are assigned once in the constructor and
 * never change, so a binding stays tied to the single view tree it was built from. To bind a newly
 * inflated copy of the layout, call inflate or bind again rather than reusing an instance.
 */
public final class FragmentControlDaXiuBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed through getRoot. bind casts the root it
   * receives to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  /**
   * Nested binding for the view with id cachitoModeHeader. The header's own children are reached
   * through this object, not through fields of this class.
   */
  @NonNull
  public final LayoutCachitoModeHeaderBinding cachitoModeHeader;

  /**
   * Bound to the view with id diy_mode_1. The field name does not follow the id, so search the
   * layout for diy_mode_1 when matching this field to its view.
   */
  @NonNull
  public final TextView garviVio1;

  /**
   * Bound to id diy_mode_2, in the same way as garviVio1.
   */
  @NonNull
  public final TextView garviVio2;

  /**
   * Bound to id diy_mode_3, in the same way as garviVio1.
   */
  @NonNull
  public final TextView garviVio3;

  @NonNull
  public final AppCompatImageView diyToAdd;

  @NonNull
  public final TextView intentDiyBtn;

  @NonNull
  public final AppCompatImageView ivPlayLeft;

  @NonNull
  public final AppCompatImageView ivPlayRight;

  @NonNull
  public final AppCompatImageView ivRtdPause;

  @NonNull
  public final ConstraintLayout layoutAi;

  @NonNull
  public final ConstraintLayout layoutDistance;

  @NonNull
  public final ConstraintLayout layoutDiy;

  @NonNull
  public final ConstraintLayout layoutEnterStrength;

  @NonNull
  public final ConstraintLayout layoutOta;

  @NonNull
  public final ConstraintLayout layoutRemote;

  @NonNull
  public final ConstraintLayout layoutSpeedBack;

  @NonNull
  public final ConstraintLayout layoutSpeedOut;

  @NonNull
  public final ConstraintLayout layoutStop;

  @NonNull
  public final ConstraintLayout layoutTab;

  @NonNull
  public final ConstraintLayout layoutTabColor;

  @NonNull
  public final ConstraintLayout layoutTemperature;

  @NonNull
  public final ConstraintLayout layoutTemperatureDuration;

  @NonNull
  public final ConstraintLayout layoutVideoMotion;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llTemperature;

  @NonNull
  public final TextView modeNameTv1;

  @NonNull
  public final RoundedImageView newModeIv1;

  /**
   * One of six CustomSeekBar fields: distance, enter strength, speed back, speed out, temperature
   * and temperature duration. Each shares its name with a ConstraintLayout field and a text field,
   * for example layoutDistance and tvDistance. That pairing exists in the names only; this class
   * does not connect the views.
   */
  @NonNull
  public final CustomSeekBar sbDistance;

  @NonNull
  public final CustomSeekBar sbEnterStrength;

  @NonNull
  public final CustomSeekBar sbSpeedBack;

  @NonNull
  public final CustomSeekBar sbSpeedOut;

  @NonNull
  public final CustomSeekBar sbTemperature;

  @NonNull
  public final CustomSeekBar sbTemperatureDuration;

  @NonNull
  public final RecyclerView selectModeList;

  @NonNull
  public final LinearLayout selectShuangkai;

  @NonNull
  public final AppCompatImageView tab1;

  @NonNull
  public final AppCompatImageView tab2;

  @NonNull
  public final AppCompatImageView tab3;

  @NonNull
  public final AppCompatImageView tab4;

  @NonNull
  public final AppCompatImageView tab5;

  /**
   * Typed as plain View, like the next three tab color fields, so only the View API is available
   * on them without a cast.
   */
  @NonNull
  public final View tabColorBg;

  @NonNull
  public final View tabColorIndicator;

  @NonNull
  public final View tabColorLeft;

  @NonNull
  public final View tabColorRight;

  @NonNull
  public final ShapeView tabIndicator;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvEnterStrength;

  @NonNull
  public final TextView tvSelectName1;

  @NonNull
  public final TextView tvSelectName2;

  @NonNull
  public final TextView tvSelectTitle;

  @NonNull
  public final TextView tvSpeedBack;

  @NonNull
  public final TextView tvSpeedOut;

  /**
   * Typed as AppCompatTextView, unlike the other text fields. The view with id tv_temperature must
   * therefore be an AppCompatTextView or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvTemperature;

  @NonNull
  public final TextView tvTemperatureCountdown;

  @NonNull
  public final TextView tvTemperatureDuration;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  @NonNull
  public final ConstraintLayout xfView;

  /**
   * Private, so every instance comes from bind, directly or via inflate, which passes only
   * non-null views. The parameter order must match the argument order in bind's return statement.
   * Many parameters share a type, so swapping two of them would still compile but bind the wrong
   * views.
   */
  private FragmentControlDaXiuBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull LayoutCachitoModeHeaderBinding cachitoModeHeader, @NonNull TextView garviVio1,
      @NonNull TextView garviVio2, @NonNull TextView garviVio3, @NonNull AppCompatImageView diyToAdd,
      @NonNull TextView intentDiyBtn, @NonNull AppCompatImageView ivPlayLeft,
      @NonNull AppCompatImageView ivPlayRight, @NonNull AppCompatImageView ivRtdPause,
      @NonNull ConstraintLayout layoutAi, @NonNull ConstraintLayout layoutDistance,
      @NonNull ConstraintLayout layoutDiy, @NonNull ConstraintLayout layoutEnterStrength,
      @NonNull ConstraintLayout layoutOta, @NonNull ConstraintLayout layoutRemote,
      @NonNull ConstraintLayout layoutSpeedBack, @NonNull ConstraintLayout layoutSpeedOut,
      @NonNull ConstraintLayout layoutStop, @NonNull ConstraintLayout layoutTab,
      @NonNull ConstraintLayout layoutTabColor, @NonNull ConstraintLayout layoutTemperature,
      @NonNull ConstraintLayout layoutTemperatureDuration,
      @NonNull ConstraintLayout layoutVideoMotion, @NonNull LinearLayout ll,
      @NonNull LinearLayout llTemperature, @NonNull TextView modeNameTv1,
      @NonNull RoundedImageView newModeIv1, @NonNull CustomSeekBar sbDistance,
      @NonNull CustomSeekBar sbEnterStrength, @NonNull CustomSeekBar sbSpeedBack,
      @NonNull CustomSeekBar sbSpeedOut, @NonNull CustomSeekBar sbTemperature,
      @NonNull CustomSeekBar sbTemperatureDuration, @NonNull RecyclerView selectModeList,
      @NonNull LinearLayout selectShuangkai, @NonNull AppCompatImageView tab1,
      @NonNull AppCompatImageView tab2, @NonNull AppCompatImageView tab3,
      @NonNull AppCompatImageView tab4, @NonNull AppCompatImageView tab5, @NonNull View tabColorBg,
      @NonNull View tabColorIndicator, @NonNull View tabColorLeft, @NonNull View tabColorRight,
      @NonNull ShapeView tabIndicator, @NonNull TextView tvDistance,
      @NonNull TextView tvEnterStrength, @NonNull TextView tvSelectName1,
      @NonNull TextView tvSelectName2, @NonNull TextView tvSelectTitle,
      @NonNull TextView tvSpeedBack, @NonNull TextView tvSpeedOut,
      @NonNull AppCompatTextView tvTemperature, @NonNull TextView tvTemperatureCountdown,
      @NonNull TextView tvTemperatureDuration, @NonNull VoiceWaveView voiceWaveView,
      @NonNull ConstraintLayout xfView) {
    this.rootView = rootView;
    this.banner = banner;
    this.cachitoModeHeader = cachitoModeHeader;
    this.garviVio1 = garviVio1;
    this.garviVio2 = garviVio2;
    this.garviVio3 = garviVio3;
    this.diyToAdd = diyToAdd;
    this.intentDiyBtn = intentDiyBtn;
    this.ivPlayLeft = ivPlayLeft;
    this.ivPlayRight = ivPlayRight;
    this.ivRtdPause = ivRtdPause;
    this.layoutAi = layoutAi;
    this.layoutDistance = layoutDistance;
    this.layoutDiy = layoutDiy;
    this.layoutEnterStrength = layoutEnterStrength;
    this.layoutOta = layoutOta;
    this.layoutRemote = layoutRemote;
    this.layoutSpeedBack = layoutSpeedBack;
    this.layoutSpeedOut = layoutSpeedOut;
    this.layoutStop = layoutStop;
    this.layoutTab = layoutTab;
    this.layoutTabColor = layoutTabColor;
    this.layoutTemperature = layoutTemperature;
    this.layoutTemperatureDuration = layoutTemperatureDuration;
    this.layoutVideoMotion = layoutVideoMotion;
    this.ll = ll;
    this.llTemperature = llTemperature;
    this.modeNameTv1 = modeNameTv1;
    this.newModeIv1 = newModeIv1;
    this.sbDistance = sbDistance;
    this.sbEnterStrength = sbEnterStrength;
    this.sbSpeedBack = sbSpeedBack;
    this.sbSpeedOut = sbSpeedOut;
    this.sbTemperature = sbTemperature;
    this.sbTemperatureDuration = sbTemperatureDuration;
    this.selectModeList = selectModeList;
    this.selectShuangkai = selectShuangkai;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.tab5 = tab5;
    this.tabColorBg = tabColorBg;
    this.tabColorIndicator = tabColorIndicator;
    this.tabColorLeft = tabColorLeft;
    this.tabColorRight = tabColorRight;
    this.tabIndicator = tabIndicator;
    this.tvDistance = tvDistance;
    this.tvEnterStrength = tvEnterStrength;
    this.tvSelectName1 = tvSelectName1;
    this.tvSelectName2 = tvSelectName2;
    this.tvSelectTitle = tvSelectTitle;
    this.tvSpeedBack = tvSpeedBack;
    this.tvSpeedOut = tvSpeedOut;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureCountdown = tvTemperatureCountdown;
    this.tvTemperatureDuration = tvTemperatureDuration;
    this.voiceWaveView = voiceWaveView;
    this.xfView = xfView;
  }

  /**
   * Returns the same ConstraintLayout that bind received, the top of the bound tree. When inflate
   * was called with attachToParent true, that view is already a child of the given parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater creates no
   * layout params for the root from its XML attributes, so the caller must add the root to a
   * container itself.
   */
  @NonNull
  public static FragmentControlDaXiuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls
   * parent.addView on it directly.
   */
  @NonNull
  public static FragmentControlDaXiuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, so the inflater returns the layout's own root rather
    // than parent. bind needs that root because it casts it to ConstraintLayout. Passing parent
    // still lets the inflater build layout params for the root from its XML attributes.
    View root = inflater.inflate(R.layout.fragment_control_da_xiu, parent, false);
    if (attachToParent) {
      // Attaches after inflation, using the layout params created above.
      parent.addView(root);
    }
    // A missing id surfaces here as the NullPointerException thrown by bind. When attachToParent
    // is true, the root has already been added to parent by then and stays there.
    return bind(root);
  }

  /**
   * Can be called on any already inflated copy of the layout. rootView must be a ConstraintLayout
   * whose tree contains every id listed below.
   */
  @NonNull
  public static FragmentControlDaXiuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // When any lookup fails, the break skips the return statement at the end of the block, so
    // control falls through to the throw after it.
    missingId: {
      // id is reassigned before each lookup. When a break happens, it therefore holds the lookup
      // that just failed rather than an earlier one.
      id = R.id.banner;
      // The lookup is generic, so its result is cast to the declared local type at this
      // assignment. A view that has this id but is of another class raises ClassCastException
      // instead of being reported as missing.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The header is first fetched as a plain View and bound only after the null check. A missing
      // header is therefore reported by its id, like any other view.
      id = R.id.cachitoModeHeader;
      View cachitoModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (cachitoModeHeader == null) {
        break missingId;
      }
      // Built right away, before the later ids are checked. Any exception from this nested bind
      // leaves this method before those checks run.
      LayoutCachitoModeHeaderBinding binding_cachitoModeHeader = LayoutCachitoModeHeaderBinding.bind(cachitoModeHeader);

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

      id = R.id.intentDiyBtn;
      TextView intentDiyBtn = ViewBindings.findChildViewById(rootView, id);
      if (intentDiyBtn == null) {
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

      id = R.id.iv_rtd_pause;
      AppCompatImageView ivRtdPause = ViewBindings.findChildViewById(rootView, id);
      if (ivRtdPause == null) {
        break missingId;
      }

      id = R.id.layout_ai;
      ConstraintLayout layoutAi = ViewBindings.findChildViewById(rootView, id);
      if (layoutAi == null) {
        break missingId;
      }

      id = R.id.layout_distance;
      ConstraintLayout layoutDistance = ViewBindings.findChildViewById(rootView, id);
      if (layoutDistance == null) {
        break missingId;
      }

      id = R.id.layout_diy;
      ConstraintLayout layoutDiy = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiy == null) {
        break missingId;
      }

      id = R.id.layout_enter_strength;
      ConstraintLayout layoutEnterStrength = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterStrength == null) {
        break missingId;
      }

      id = R.id.layout_ota;
      ConstraintLayout layoutOta = ViewBindings.findChildViewById(rootView, id);
      if (layoutOta == null) {
        break missingId;
      }

      id = R.id.layout_remote;
      ConstraintLayout layoutRemote = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemote == null) {
        break missingId;
      }

      id = R.id.layout_speed_back;
      ConstraintLayout layoutSpeedBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeedBack == null) {
        break missingId;
      }

      id = R.id.layout_speed_out;
      ConstraintLayout layoutSpeedOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeedOut == null) {
        break missingId;
      }

      id = R.id.layout_stop;
      ConstraintLayout layoutStop = ViewBindings.findChildViewById(rootView, id);
      if (layoutStop == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      ConstraintLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.layout_tab_color;
      ConstraintLayout layoutTabColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabColor == null) {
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

      id = R.id.layout_video_motion;
      ConstraintLayout layoutVideoMotion = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoMotion == null) {
        break missingId;
      }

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

      id = R.id.sb_distance;
      CustomSeekBar sbDistance = ViewBindings.findChildViewById(rootView, id);
      if (sbDistance == null) {
        break missingId;
      }

      id = R.id.sb_enter_strength;
      CustomSeekBar sbEnterStrength = ViewBindings.findChildViewById(rootView, id);
      if (sbEnterStrength == null) {
        break missingId;
      }

      id = R.id.sb_speed_back;
      CustomSeekBar sbSpeedBack = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeedBack == null) {
        break missingId;
      }

      id = R.id.sb_speed_out;
      CustomSeekBar sbSpeedOut = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeedOut == null) {
        break missingId;
      }

      id = R.id.sb_temperature;
      CustomSeekBar sbTemperature = ViewBindings.findChildViewById(rootView, id);
      if (sbTemperature == null) {
        break missingId;
      }

      id = R.id.sb_temperature_duration;
      CustomSeekBar sbTemperatureDuration = ViewBindings.findChildViewById(rootView, id);
      if (sbTemperatureDuration == null) {
        break missingId;
      }

      id = R.id.selectModeList;
      RecyclerView selectModeList = ViewBindings.findChildViewById(rootView, id);
      if (selectModeList == null) {
        break missingId;
      }

      id = R.id.selectShuangkai;
      LinearLayout selectShuangkai = ViewBindings.findChildViewById(rootView, id);
      if (selectShuangkai == null) {
        break missingId;
      }

      // tab_1 through tab_5 are all required. Removing any one of them from the layout makes every
      // call to bind fail.
      id = R.id.tab_1;
      AppCompatImageView tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab_2;
      AppCompatImageView tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tab_3;
      AppCompatImageView tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tab_4;
      AppCompatImageView tab4 = ViewBindings.findChildViewById(rootView, id);
      if (tab4 == null) {
        break missingId;
      }

      id = R.id.tab_5;
      AppCompatImageView tab5 = ViewBindings.findChildViewById(rootView, id);
      if (tab5 == null) {
        break missingId;
      }

      id = R.id.tab_color_bg;
      View tabColorBg = ViewBindings.findChildViewById(rootView, id);
      if (tabColorBg == null) {
        break missingId;
      }

      id = R.id.tab_color_indicator;
      View tabColorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabColorIndicator == null) {
        break missingId;
      }

      id = R.id.tab_color_left;
      View tabColorLeft = ViewBindings.findChildViewById(rootView, id);
      if (tabColorLeft == null) {
        break missingId;
      }

      id = R.id.tab_color_right;
      View tabColorRight = ViewBindings.findChildViewById(rootView, id);
      if (tabColorRight == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      ShapeView tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_enter_strength;
      TextView tvEnterStrength = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterStrength == null) {
        break missingId;
      }

      id = R.id.tv_select_name1;
      TextView tvSelectName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectName1 == null) {
        break missingId;
      }

      id = R.id.tv_select_name2;
      TextView tvSelectName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectName2 == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      id = R.id.tv_speed_back;
      TextView tvSpeedBack = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedBack == null) {
        break missingId;
      }

      id = R.id.tv_speed_out;
      TextView tvSpeedOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOut == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      AppCompatTextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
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

      // Last check. Reaching the return below means every id above resolved, so each constructor
      // argument is non-null, as the @NonNull annotations state.
      id = R.id.xfView;
      ConstraintLayout xfView = ViewBindings.findChildViewById(rootView, id);
      if (xfView == null) {
        break missingId;
      }

      // The root is cast, not checked, and only after every lookup has succeeded. If rootView is
      // not a ConstraintLayout, this throws ClassCastException instead of the missing-view error.
      return new FragmentControlDaXiuBinding((ConstraintLayout) rootView, banner,
          binding_cachitoModeHeader, garviVio1, garviVio2, garviVio3, diyToAdd, intentDiyBtn,
          ivPlayLeft, ivPlayRight, ivRtdPause, layoutAi, layoutDistance, layoutDiy,
          layoutEnterStrength, layoutOta, layoutRemote, layoutSpeedBack, layoutSpeedOut, layoutStop,
          layoutTab, layoutTabColor, layoutTemperature, layoutTemperatureDuration,
          layoutVideoMotion, ll, llTemperature, modeNameTv1, newModeIv1, sbDistance,
          sbEnterStrength, sbSpeedBack, sbSpeedOut, sbTemperature, sbTemperatureDuration,
          selectModeList, selectShuangkai, tab1, tab2, tab3, tab4, tab5, tabColorBg,
          tabColorIndicator, tabColorLeft, tabColorRight, tabIndicator, tvDistance,
          tvEnterStrength, tvSelectName1, tvSelectName2, tvSelectTitle, tvSpeedBack, tvSpeedOut,
          tvTemperature, tvTemperatureCountdown, tvTemperatureDuration, voiceWaveView, xfView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in
    // package:type/entry form. If tab_3 is the first absent view, for example, the message ends in
    // id/tab_3.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the checks run in the order above, only the first missing view is named. If both
    // tab_1 and tv_distance are absent, the message names tab_1, and tv_distance shows up only
    // once tab_1 is present. The failure is a NullPointerException, so a caller catching other
    // exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

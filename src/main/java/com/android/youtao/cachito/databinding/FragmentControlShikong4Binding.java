/*
 * Gives typed, final references to the views of the fragment_control_shikong4 layout, among them
 * six tab images, two Group helpers, a Banner and a nested header binding. inflate builds the tree
 * from the layout resource and hands it to bind. bind resolves each required ID in one pass and
 * feeds the results to the private constructor. getRoot returns the same ConstraintLayout that was
 * bound, so the fragment displays exactly the tree these fields point into. A layout missing any
 * required ID makes bind throw rather than return a binding with empty fields.
 */
package com.android.youtao.cachito.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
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
 * Holds the views of fragment_control_shikong4. Instances come only from bind or inflate.
 */
public final class FragmentControlShikong4Binding implements ViewBinding {
  /**
   * Not looked up by ID: it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  /**
   * A nested binding, not a View. bind builds it with LayoutCachitoModeHeaderBinding.bind on the
   * view found under R.id.cachitoModeHeader, and the header's children are reached through it.
   */
  @NonNull
  public final LayoutCachitoModeHeaderBinding cachitoModeHeader;

  @NonNull
  public final AppCompatImageView diyToAdd;

  @NonNull
  public final ProgressBar dlProgressBar;

  /**
   * Typed ConstraintLayout here but FrameLayout in the shikong35 binding, so code serving both
   * screens needs the common View or ViewGroup type for this field.
   */
  @NonNull
  public final ConstraintLayout flDianLiang;

  /**
   * Unlike in the shikong35 binding, these three TextViews are found under IDs named the same as
   * the fields, garviVio1 to garviVio3.
   */
  @NonNull
  public final TextView garviVio1;

  @NonNull
  public final TextView garviVio2;

  @NonNull
  public final TextView garviVio3;

  /**
   * A ConstraintLayout Group helper, not a container. Its visibility is applied to the views it
   * references in the layout XML, so setting the visibility of one of those views directly can be
   * overridden by the group.
   */
  @NonNull
  public final Group groupDiyButton;

  @NonNull
  public final Group groupDiyModes;

  @NonNull
  public final AppCompatImageView ivPlayLeft;

  @NonNull
  public final AppCompatImageView ivPlayRight;

  @NonNull
  public final ConstraintLayout layoutAi;

  /**
   * A ConstraintLayout here but a LinearLayout in the shikong35 binding.
   */
  @NonNull
  public final ConstraintLayout layoutDiy;

  @NonNull
  public final ConstraintLayout layoutRemote;

  @NonNull
  public final ConstraintLayout layoutStop;

  /**
   * Bound from R.id.layout_tab. Apart from tab_1 to tab_6, this is the only snake_case ID these
   * lookups use; every other ID matches its field name.
   */
  @NonNull
  public final ConstraintLayout layoutTab;

  @NonNull
  public final TextView modeNameTv1;

  @NonNull
  public final RoundedImageView newModeIv1;

  @NonNull
  public final ConstraintLayout rtdHfContent;

  /**
   * Only the Sx seek bar has a matching switch and value text (swHfSx, tvHfSxValue, inside
   * sxHfContent by name). sbPj has only tvPj with a matching name, and the Rtd set (rtdHfContent,
   * swHfRtd, tvHfRtdValue) has no seek bar.
   */
  @NonNull
  public final CustomSeekBar sbPj;

  @NonNull
  public final CustomSeekBar sbSx;

  @NonNull
  public final RecyclerView selectModeList;

  @NonNull
  public final Switch swHfRtd;

  @NonNull
  public final Switch swHfSx;

  @NonNull
  public final ConstraintLayout sxHfContent;

  /**
   * tab1 to tab6 are separate fields bound from tab_1 to tab_6, not a list, so code that walks
   * over the tabs, for example to place tabIndicator, must collect them itself.
   */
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

  @NonNull
  public final AppCompatImageView tab6;

  @NonNull
  public final ShapeView tabIndicator;

  @NonNull
  public final TextView tvHfRtdValue;

  @NonNull
  public final TextView tvHfSxValue;

  @NonNull
  public final TextView tvPj;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  @NonNull
  public final ConstraintLayout xfView;

  /**
   * Called only from bind's final statement, with parameters in field order. Nine parameters
   * besides rootView are ConstraintLayout and several others are TextView or AppCompatImageView,
   * so a reordering still compiles but binds views to the wrong fields.
   */
  private FragmentControlShikong4Binding(@NonNull ConstraintLayout rootView, @NonNull Banner banner, @NonNull LayoutCachitoModeHeaderBinding cachitoModeHeader, @NonNull AppCompatImageView diyToAdd, @NonNull ProgressBar dlProgressBar, @NonNull ConstraintLayout flDianLiang, @NonNull TextView garviVio1, @NonNull TextView garviVio2, @NonNull TextView garviVio3, @NonNull Group groupDiyButton, @NonNull Group groupDiyModes, @NonNull AppCompatImageView ivPlayLeft, @NonNull AppCompatImageView ivPlayRight, @NonNull ConstraintLayout layoutAi, @NonNull ConstraintLayout layoutDiy, @NonNull ConstraintLayout layoutRemote, @NonNull ConstraintLayout layoutStop, @NonNull ConstraintLayout layoutTab, @NonNull TextView modeNameTv1, @NonNull RoundedImageView newModeIv1, @NonNull ConstraintLayout rtdHfContent, @NonNull CustomSeekBar sbPj, @NonNull CustomSeekBar sbSx, @NonNull RecyclerView selectModeList, @NonNull Switch swHfRtd, @NonNull Switch swHfSx, @NonNull ConstraintLayout sxHfContent, @NonNull AppCompatImageView tab1, @NonNull AppCompatImageView tab2, @NonNull AppCompatImageView tab3, @NonNull AppCompatImageView tab4, @NonNull AppCompatImageView tab5, @NonNull AppCompatImageView tab6, @NonNull ShapeView tabIndicator, @NonNull TextView tvHfRtdValue, @NonNull TextView tvHfSxValue, @NonNull TextView tvPj, @NonNull VoiceWaveView voiceWaveView, @NonNull ConstraintLayout xfView) {
    this.rootView = rootView;
    this.banner = banner;
    this.cachitoModeHeader = cachitoModeHeader;
    this.diyToAdd = diyToAdd;
    this.dlProgressBar = dlProgressBar;
    this.flDianLiang = flDianLiang;
    this.garviVio1 = garviVio1;
    this.garviVio2 = garviVio2;
    this.garviVio3 = garviVio3;
    this.groupDiyButton = groupDiyButton;
    this.groupDiyModes = groupDiyModes;
    this.ivPlayLeft = ivPlayLeft;
    this.ivPlayRight = ivPlayRight;
    this.layoutAi = layoutAi;
    this.layoutDiy = layoutDiy;
    this.layoutRemote = layoutRemote;
    this.layoutStop = layoutStop;
    this.layoutTab = layoutTab;
    this.modeNameTv1 = modeNameTv1;
    this.newModeIv1 = newModeIv1;
    this.rtdHfContent = rtdHfContent;
    this.sbPj = sbPj;
    this.sbSx = sbSx;
    this.selectModeList = selectModeList;
    this.swHfRtd = swHfRtd;
    this.swHfSx = swHfSx;
    this.sxHfContent = sxHfContent;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.tab5 = tab5;
    this.tab6 = tab6;
    this.tabIndicator = tabIndicator;
    this.tvHfRtdValue = tvHfRtdValue;
    this.tvHfSxValue = tvHfSxValue;
    this.tvPj = tvPj;
    this.voiceWaveView = voiceWaveView;
    this.xfView = xfView;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root's layout_
   * attributes get no parent to build LayoutParams from.
   */
  @NonNull
  public static FragmentControlShikong4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached and adds the root afterwards only when asked, so the binding's root
   * is the layout root and never parent. parent must be non-null when attachToParent is true, or
   * addView throws NullPointerException.
   */
  @NonNull
  public static FragmentControlShikong4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_control_shikong4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view is required, with no optional lookup, so one absent ID fails the whole bind.
   * Lookups run in the fields' alphabetical order, and the first absent one decides the reported
   * ID; a layout missing both banner and xfView reports R.id.banner.
   */
  @NonNull
  public static FragmentControlShikong4Binding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.banner;
      // The generic lookup returns whatever type the variable asks for, so a view that is not a
      // Banner under R.id.banner throws ClassCastException at this assignment rather than
      // returning null.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cachitoModeHeader;
      View cachitoModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (cachitoModeHeader == null) {
        break missingId;
      }
      // The nested bind runs at once, before diyToAdd is looked up, and the header View itself is
      // kept in no field of this class.
      LayoutCachitoModeHeaderBinding binding_cachitoModeHeader = LayoutCachitoModeHeaderBinding.bind(cachitoModeHeader);

      id = R.id.diyToAdd;
      AppCompatImageView diyToAdd = ViewBindings.findChildViewById(rootView, id);
      if (diyToAdd == null) {
        break missingId;
      }

      id = R.id.dlProgressBar;
      ProgressBar dlProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dlProgressBar == null) {
        break missingId;
      }

      id = R.id.flDianLiang;
      ConstraintLayout flDianLiang = ViewBindings.findChildViewById(rootView, id);
      if (flDianLiang == null) {
        break missingId;
      }

      id = R.id.garviVio1;
      TextView garviVio1 = ViewBindings.findChildViewById(rootView, id);
      if (garviVio1 == null) {
        break missingId;
      }

      id = R.id.garviVio2;
      TextView garviVio2 = ViewBindings.findChildViewById(rootView, id);
      if (garviVio2 == null) {
        break missingId;
      }

      id = R.id.garviVio3;
      TextView garviVio3 = ViewBindings.findChildViewById(rootView, id);
      if (garviVio3 == null) {
        break missingId;
      }

      id = R.id.groupDiyButton;
      // A Group is a View subclass placed in the tree, so it is found by ID like any other view
      // even though it draws nothing.
      Group groupDiyButton = ViewBindings.findChildViewById(rootView, id);
      if (groupDiyButton == null) {
        break missingId;
      }

      id = R.id.groupDiyModes;
      Group groupDiyModes = ViewBindings.findChildViewById(rootView, id);
      if (groupDiyModes == null) {
        break missingId;
      }

      id = R.id.ivPlayLeft;
      AppCompatImageView ivPlayLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayLeft == null) {
        break missingId;
      }

      id = R.id.ivPlayRight;
      AppCompatImageView ivPlayRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRight == null) {
        break missingId;
      }

      id = R.id.layoutAi;
      ConstraintLayout layoutAi = ViewBindings.findChildViewById(rootView, id);
      if (layoutAi == null) {
        break missingId;
      }

      id = R.id.layoutDiy;
      ConstraintLayout layoutDiy = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiy == null) {
        break missingId;
      }

      id = R.id.layoutRemote;
      ConstraintLayout layoutRemote = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemote == null) {
        break missingId;
      }

      id = R.id.layoutStop;
      ConstraintLayout layoutStop = ViewBindings.findChildViewById(rootView, id);
      if (layoutStop == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      ConstraintLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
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

      id = R.id.rtdHfContent;
      ConstraintLayout rtdHfContent = ViewBindings.findChildViewById(rootView, id);
      if (rtdHfContent == null) {
        break missingId;
      }

      id = R.id.sbPj;
      CustomSeekBar sbPj = ViewBindings.findChildViewById(rootView, id);
      if (sbPj == null) {
        break missingId;
      }

      id = R.id.sbSx;
      CustomSeekBar sbSx = ViewBindings.findChildViewById(rootView, id);
      if (sbSx == null) {
        break missingId;
      }

      id = R.id.selectModeList;
      RecyclerView selectModeList = ViewBindings.findChildViewById(rootView, id);
      if (selectModeList == null) {
        break missingId;
      }

      id = R.id.swHfRtd;
      Switch swHfRtd = ViewBindings.findChildViewById(rootView, id);
      if (swHfRtd == null) {
        break missingId;
      }

      id = R.id.swHfSx;
      Switch swHfSx = ViewBindings.findChildViewById(rootView, id);
      if (swHfSx == null) {
        break missingId;
      }

      id = R.id.sxHfContent;
      ConstraintLayout sxHfContent = ViewBindings.findChildViewById(rootView, id);
      if (sxHfContent == null) {
        break missingId;
      }

      // The six tab lookups run in numeric order, so when several tab IDs are absent, tab_1 is
      // reported before any later one.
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

      id = R.id.tab_6;
      AppCompatImageView tab6 = ViewBindings.findChildViewById(rootView, id);
      if (tab6 == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      ShapeView tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tvHfRtdValue;
      TextView tvHfRtdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHfRtdValue == null) {
        break missingId;
      }

      id = R.id.tvHfSxValue;
      TextView tvHfSxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHfSxValue == null) {
        break missingId;
      }

      id = R.id.tvPj;
      TextView tvPj = ViewBindings.findChildViewById(rootView, id);
      if (tvPj == null) {
        break missingId;
      }

      id = R.id.voiceWaveView;
      VoiceWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      id = R.id.xfView;
      ConstraintLayout xfView = ViewBindings.findChildViewById(rootView, id);
      if (xfView == null) {
        break missingId;
      }

      // The root's type is only checked here, so a layout whose root is another ViewGroup passes
      // every child lookup and then fails with ClassCastException.
      return new FragmentControlShikong4Binding((ConstraintLayout) rootView, banner, binding_cachitoModeHeader, diyToAdd, dlProgressBar, flDianLiang, garviVio1, garviVio2, garviVio3, groupDiyButton, groupDiyModes, ivPlayLeft, ivPlayRight, layoutAi, layoutDiy, layoutRemote, layoutStop, layoutTab, modeNameTv1, newModeIv1, rtdHfContent, sbPj, sbSx, selectModeList, swHfRtd, swHfSx, sxHfContent, tab1, tab2, tab3, tab4, tab5, tab6, tabIndicator, tvHfRtdValue, tvHfSxValue, tvPj, voiceWaveView, xfView);
    }
    // Reached only by a break out of the labelled block, with id still holding the ID that was not
    // found. getResourceName gives its full name, e.g. ending in id/tabIndicator when only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The type is NullPointerException even though nothing was dereferenced, so a caller that
    // wants to recover from a layout without a required view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Sets up PictureSelector gallery sessions for a single image or a single video and hands the
 * chosen file paths to app callbacks. The image flow attaches a UCrop engine that crops to a 1:1
 * square of at most 600 by 600 pixels. It also attaches a Luban engine that compresses non-GIF
 * images into the app's external cache, and wraps the callback in $3 to read back paths. The video
 * flow has neither engine and uses $4. Both flows take their look from createStyle and share two
 * permission listeners: one shows an explanation banner while a permission is asked, the other a
 * dialog leading to app settings when it is refused.
 */
package com.android.youtao.cachito.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.youtao.cachito.ui.activity.AiCharacterImagePickCallback;
import com.android.youtao.cachito.ui.activity.MultiActionCallback;
import com.android.youtao.cachito.ui.activity.VideoMotionActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.R;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.dialog.RemindDialog;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.widget.MediumBoldTextView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import dev.utils.app.PathUtils;
import dev.utils.app.ResourceUtils;
import dev.utils.app.SizeUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * PictureSelector 统一配置与入口
 */
public class PictureSelectorHelper {

    // ── 选图结果回调 ──────────────────────────────────────────────────────────

    public interface OnResultCompleteListener {
        /**
         * Receives one path per selected item, in the order the picker returned them.
         */
        void onResult(ArrayList<String> pathList);
    }

    // ── 公开入口 ──────────────────────────────────────────────────────────────

    /**
     * 单选图片：1:1 方形裁剪后压缩。
     */
    public static void openImagePicker(Context context, AiCharacterImagePickCallback listener) {
        Context context1 = context;
        AiCharacterImagePickCallback listener1 = listener;
        // Both pickers build their look from the same style factory, so they share one appearance.
        PictureSelectorStyle style = PictureSelectorHelper.createStyle();

        // Limits the gallery to images, one item, no camera tile and single-selection mode; the
        // two listeners explain and handle camera or storage permission prompts.
        PictureSelectionModel selectionModel = PictureSelector.create(context1)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.InstanceHolder.instance)
                .setSelectorUIStyle(style)
                .setMaxSelectNum(1)
                .setImageSpanCount(3)
                .isDisplayCamera(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isFastSlidingSelect(false)
                .setPermissionDescriptionListener(
                        new MeOnPermissionDescriptionListener())
                .setPermissionDeniedListener(
                        new MeOnPermissionDeniedListener());

        // 1:1 裁剪
        selectionModel.setCropEngine(new CropFileEngine() {
            // Called by the picker for the chosen image; builds a UCrop request with a square
            // aspect ratio and launches it from the fragment so the crop result comes back to that
            // fragment under requestCode.
            @Override
            public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                                    ArrayList<String> dataSource, int requestCode) {
                UCrop.Options options = new UCrop.Options();
                options.withAspectRatio(1f, 1f);
                // Cropped files are written into the app's external cache directory.
                options.setCropOutputPathDir(PathUtils.getAppExternal().getAppCachePath());
                // The crop screen's status bar and toolbar use ps_color_grey, and toolbar icons
                // and text use ps_color_white.
                options.setStatusBarColor(ResourceUtils.getColor(R.color.ps_color_grey));
                options.setToolbarColor(ResourceUtils.getColor(R.color.ps_color_grey));
                options.setToolbarWidgetColor(ResourceUtils.getColor(R.color.ps_color_white));
                UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                uCrop.withOptions(options);
                // Caps the cropped output at 600 by 600 pixels; with the 1:1 ratio, a large photo
                // comes out as a square of at most 600 pixels per side.
                uCrop.withMaxResultSize(600, 600);
                // UCrop needs its own image engine to draw its images; this one loads them through
                // Glide.
                uCrop.setImageEngine(new UCropImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        // Returns early when ActivityCompatHelper judges the context unusable, so
                        // Glide is not started for it.
                        if (!ActivityCompatHelper.assertValidRequest(context)) return;
                        // Decodes the image at 200 by 200 before placing it in the view.
                        Glide.with(context).load(url).override(200, 200).into(imageView);
                    }

                    @Override
                    public void loadImage(Context context, Uri url,
                                          int maxWidth, int maxHeight,
                                          UCropImageEngine.OnCallbackListener<Bitmap> call) {
                        // Loads a Bitmap bounded by the maximum width and height UCrop asks for
                        // and hands it back through call.
                        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                        RequestBuilder<Bitmap> requestBuilder = builder.load(url);
                        // android.resource 资源 Uri 需额外处理
                        // (load(Uri) applies the resource options for android.resource Uris itself)
                        requestBuilder
                                .override(maxWidth, maxHeight)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource,
                                                  @Nullable Transition<? super Bitmap> transition) {
                                        Bitmap bmp = resource;
                                        // call may be null, so the bitmap is delivered only when a
                                        // listener was given.
                                        if (call != null) call.onCall(bmp);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable errorDrawable) {
                                        // When Glide clears the target, the listener receives null
                                        // instead of a bitmap.
                                        if (call != null) call.onCall(null);
                                    }
                                });
                    }
                });
                // requireActivity throws if the fragment is detached; the crop is started with
                // both the activity and the fragment so the result is routed to the fragment.
                uCrop.start(fragment.requireActivity(), fragment, requestCode);
            }
        });

        // Luban 压缩
        selectionModel.setCompressEngine(new CompressFileEngine() {
            // Compresses each source Uri with Luban into the app's external cache directory,
            // skipping GIFs by a case-insensitive extension check.
            @Override
            public void onStartCompress(Context context, ArrayList<Uri> source,
                                        OnKeyValueResultCallbackListener call) {
                Luban.Builder builder = Luban.with(context);
                builder.ignoreBy(100);
                builder.load(source);
                builder.ignoreBy(100);
                builder.setTargetDir(PathUtils.getAppExternal().getAppCachePath());
                builder.filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !path.toLowerCase().endsWith(".gif");
                    }
                });
                builder.setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // On success the source is reported as the key and the compressed file's
                        // absolute path as the value.
                        if (call != null)
                            call.onCallback(source, compressFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        // On failure the source key is still reported, with a null path.
                        if (call != null) call.onCallback(source, null);
                    }
                });
                // launch runs the configured compression; results arrive only through the listener
                // above.
                builder.launch();
            }
        });

        // forResult opens the gallery; when the user confirms, $3 converts the single chosen item
        // into a one-entry path list for listener.
        selectionModel.forResult(new PictureSelectorHelper$3(listener1));
    }

    /**
     * 视频动效专用选图：单选视频
     */
    public static void openVideoPicker(VideoMotionActivity context, MultiActionCallback listener) {
        // The video picker uses the shared style but sets no crop or compress engine, so $4 passes
        // on each item's available path as it is.
        PictureSelectorStyle style = PictureSelectorHelper.createStyle();

        // VideoMotionActivity is passed as a Context; the config allows one video, no camera tile
        // and single selection.
        PictureSelector.create((Context) context)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.InstanceHolder.instance)
                .setSelectorUIStyle(style)
                .setMaxSelectNum(1)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(false)
                .isFastSlidingSelect(false)
                .setPermissionDescriptionListener(
                        new MeOnPermissionDescriptionListener())
                .setPermissionDeniedListener(
                        new MeOnPermissionDeniedListener())
                .forResult(new PictureSelectorHelper$4(listener));
    }

    // ── 样式工厂 ──────────────────────────────────────────────────────────────

    public static PictureSelectorStyle createStyle() {
        // Builds a fresh style on each call, resolving every color and string through
        // ResourceUtils at that moment.
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();

        // Title bar: ps_color_33 background, white title, back and arrow icons, divider line
        // shown, cancel button hidden, album title aligned left.
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(ResourceUtils.getColor(R.color.ps_color_33));
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_back);
        titleBarStyle.setTitleTextColor(ResourceUtils.getColor(R.color.ps_color_white));
        titleBarStyle.setDisplayTitleBarLine(true);
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        selectorStyle.setTitleBarStyle(titleBarStyle);

        // The bottom bar uses the same ps_color_33 background in the list and in preview. Preview
        // text is ps_color_9b when normal and white when selected, and the count tip on the
        // complete button is turned off.
        BottomNavBarStyle bottomPreviewNavBarStyle = new BottomNavBarStyle();
        bottomPreviewNavBarStyle.setBottomNarBarBackgroundColor(ResourceUtils.getColor(R.color.ps_color_33));
        bottomPreviewNavBarStyle.setBottomPreviewNarBarBackgroundColor(ResourceUtils.getColor(R.color.ps_color_33));
        bottomPreviewNavBarStyle.setBottomPreviewNormalTextColor(ResourceUtils.getColor(R.color.ps_color_9b));
        bottomPreviewNavBarStyle.setBottomPreviewSelectTextColor(ResourceUtils.getColor(R.color.ps_color_white));
        bottomPreviewNavBarStyle.setCompleteCountTips(false);
        selectorStyle.setBottomBarStyle(bottomPreviewNavBarStyle);

        // Grid and preview settings: numbered badges in the grid but not in preview, a gallery
        // strip of selected items in preview, and item spacing that includes the outer edges.
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setDarkStatusBarBlack(false);
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(true);
        selectMainStyle.setStatusBarColor(ResourceUtils.getColor(R.color.ps_color_33));
        selectMainStyle.setMainListBackgroundColor(ResourceUtils.getColor(R.color.ps_color_black));
        // dp2px converts density-independent sizes to pixels, so 6dp becomes 18px on a screen with
        // density 3.0.
        selectMainStyle.setAdapterItemSpacingSize(SizeUtils.dp2px(6));
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setAdapterSelectStyleGravity(new int[]{10, 9});
        selectMainStyle.setAdapterSelectTextColor(ResourceUtils.getColor(R.color.ps_color_white));
        selectMainStyle.setAdapterSelectTextSize(12);
        // The complete button has two looks: the select text, color, size and background here, and
        // the normal ones set just below.
        selectMainStyle.setSelectText(ResourceUtils.getString(R.string.ps_send_num));
        selectMainStyle.setSelectTextColor(ResourceUtils.getColor(R.color.ps_color_white));
        selectMainStyle.setSelectTextSize(13);
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setSelectNormalText(ResourceUtils.getString(R.string.ps_send));
        selectMainStyle.setSelectNormalTextSize(13);
        selectMainStyle.setSelectNormalTextColor(ResourceUtils.getColor(R.color.ps_color_light_grey));
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        // Preview gallery items are 54dp, which is 108px at density 2.0.
        selectMainStyle.setAdapterPreviewGalleryItemSize(SizeUtils.dp2px(54));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryFrameResource(R.drawable.ps_preview_gallery_frame);
        selectMainStyle.setPreviewSelectText(ResourceUtils.getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ResourceUtils.getColor(R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(SizeUtils.dp2px(6));
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setPreviewBackgroundColor(ResourceUtils.getColor(R.color.ps_color_e));
        selectMainStyle.setAdapterCameraDrawableTop(R.drawable.ps_ic_camera);
        selectMainStyle.setAdapterCameraTextColor(ResourceUtils.getColor(R.color.ps_color_white));
        selectMainStyle.setAdapterCameraTextSize(14);
        selectMainStyle.setAdapterCameraText(ResourceUtils.getString(R.string.ps_take_picture));
        selectorStyle.setSelectMainStyle(selectMainStyle);

        // Only the enter animation is set here; no other window animation is configured.
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.setActivityEnterAnimation(R.anim.ps_anim_enter);
        selectorStyle.setWindowAnimationStyle(windowAnimationStyle);

        return selectorStyle;
    }

    // ── 权限回调（内部类） ────────────────────────────────────────────────────

    public static class MeOnPermissionDescriptionListener
            implements OnPermissionDescriptionListener {
        /**
         * Shows an explanation banner under the picker's title bar while a permission is being
         * requested. The first requested permission decides whether camera or storage wording is
         * used.
         */
        @Override
        public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
            // requireView throws if the fragment has no view yet.
            View container = fragment.requireView();
            // Returns without showing anything when the fragment's root is not a ViewGroup, since
            // the banner must be added as its child.
            if (!(container instanceof ViewGroup)) return;
            ViewGroup fragmentContainer = (ViewGroup) container;
            Context context = fragmentContainer.getContext();
            int padding = DensityUtil.dip2px(context, 10);
            int layoutPadding = DensityUtil.dip2px(context, 15);
            MediumBoldTextView explainView = new MediumBoldTextView(context);
            // The tag lets onDismiss find and remove this exact view later.
            explainView.setTag("TAG_EXPLAIN_VIEW");
            explainView.setTextSize(14);
            explainView.setTextColor(Color.parseColor("#333333"));
            // The banner gets 10dp horizontal and 15dp vertical padding, for example 30px and 45px
            // at density 3.0.
            explainView.setPadding(padding, layoutPadding, padding, layoutPadding);

            String suffixText;
            String dialogTitle;
            // Only permissionArray[0] is checked; any permission other than the camera one gets
            // the storage texts, and an empty array throws ArrayIndexOutOfBoundsException here.
            if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
                dialogTitle = context.getString(com.android.youtao.cachito.R.string.pic_camera_permission_title);
                suffixText = context.getString(com.android.youtao.cachito.R.string.pic_camera_permission_desc);
            } else {
                dialogTitle = context.getString(com.android.youtao.cachito.R.string.pic_storage_permission_title);
                suffixText = context.getString(com.android.youtao.cachito.R.string.pic_storage_permission_desc);
            }
            int length = dialogTitle.length();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(suffixText);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 16)),
                    0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFF333333),
                    0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            explainView.setText(spannableString);
            explainView.setBackground(context.getDrawable(
                    com.android.youtao.cachito.R.drawable.ps_permission_desc_bg));
            // Full width and wrap height, anchored below the view with id title_bar and to the
            // parent's left, with 10dp side margins.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topToBottom = R.id.title_bar;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            // Adding the banner to the fragment root keeps it on screen until onDismiss removes
            // it.
            fragmentContainer.addView(explainView, layoutParams);
        }

        @Override
        public void onDismiss(Fragment fragment) {
            // Removes the banner found by its tag; if none was added, findViewWithTag gives null
            // and nothing is removed.
            ViewGroup fragmentContainer = (ViewGroup) fragment.requireView();
            View explainView = fragmentContainer.findViewWithTag("TAG_EXPLAIN_VIEW");
            if (null != explainView) fragmentContainer.removeView(explainView);
        }
    }

    public static class MeOnPermissionDeniedListener
            implements OnPermissionDeniedListener {
        /**
         * Picks the message by permissionArray[0]: camera, audio recording, or storage for any
         * other permission. The dialog's button sends the user to the app's settings.
         */
        @Override
        public void onDenied(Fragment fragment, String[] permissionArray,
                             int requestCode, OnCallbackListener<Boolean> call) {
            String msg;
            if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
                msg = fragment.getContext().getString(
                        com.android.youtao.cachito.R.string.pic_camera_permission_missing);
            } else if (TextUtils.equals(permissionArray[0], "android.permission.RECORD_AUDIO")) {
                msg = fragment.getContext().getString(
                        com.android.youtao.cachito.R.string.pic_record_permission_missing);
            } else {
                msg = fragment.getContext().getString(
                        com.android.youtao.cachito.R.string.pic_storage_permission_missing);
            }
            // The dialog is built from the fragment's context and given the settings label and its
            // text colors before it is shown.
            RemindDialog dialog = RemindDialog.buildDialog(fragment.getContext(), msg);
            dialog.setButtonText(fragment.getContext().getString(
                    com.android.youtao.cachito.R.string.common_go_settings));
            dialog.setButtonTextColor(0xFF7D7DFF);
            dialog.setContentTextColor(0xFF333333);
            dialog.setOnDialogClickListener(new RemindDialog.OnDialogClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the app's settings screen through PermissionUtil from the fragment,
                    // passing requestCode along, then dismisses the dialog.
                    PermissionUtil.goIntentSetting(fragment, requestCode);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}

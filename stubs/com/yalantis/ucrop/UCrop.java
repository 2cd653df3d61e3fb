// Stand-in for the unserved uCrop library (PictureSelector fork): only the members this app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crops without a crop screen: start() cuts the largest centred area of the source image with the
 * chosen aspect ratio, scales it down to the max result size, writes it as JPEG to the
 * destination and hands the result to the fragment's onActivityResult under the uCrop result
 * keys (RESULT_OK, or 96 with the error).
 */
public class UCrop {

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = "com.yalantis.ucrop.OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = "com.yalantis.ucrop.OffsetY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Options options = new Options();
    private int maxWidth;
    private int maxHeight;
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    /** Kept for the callers; no crop screen shows images here. */
    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    /**
     * The decode, crop and JPEG write all run on the calling thread inside this call, whereas
     * uCrop does that work in its own activity after the user confirms.
     */
    public void start(Activity activity, Fragment fragment, int requestCode) {
        Intent data = new Intent();
        int resultCode;
        try {
            Uri output = destination != null ? destination
                    : Uri.fromFile(new File(options.cropOutputPathDir, "CROP_" + System.currentTimeMillis() + ".jpg"));
            int[] size = crop(activity.getContentResolver(), output);
            data.putExtra(EXTRA_OUTPUT_URI, output);
            data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, size[0]);
            data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
            data.putExtra(EXTRA_OUTPUT_OFFSET_X, size[2]);
            data.putExtra(EXTRA_OUTPUT_OFFSET_Y, size[3]);
            data.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) size[0] / size[1]);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            data.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        // The fragment gets its result before start() returns, whereas uCrop delivers it through
        // the activity result only once its crop activity finishes.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /** Returns {width, height, offsetX, offsetY} of the written image. */
    private int[] crop(ContentResolver resolver, Uri output) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(resolver, source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Cannot decode " + source);
        float ratio = options.aspectRatioX > 0 && options.aspectRatioY > 0
                ? options.aspectRatioX / options.aspectRatioY : (float) bounds.outWidth / bounds.outHeight;
        int cropW = bounds.outWidth;
        int cropH = Math.round(cropW / ratio);
        if (cropH > bounds.outHeight) {
            cropH = bounds.outHeight;
            cropW = Math.round(cropH * ratio);
        }
        int offsetX = (bounds.outWidth - cropW) / 2;
        int offsetY = (bounds.outHeight - cropH) / 2;
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0 && cropW / (sample * 2) >= maxWidth && cropH / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap full;
        try (InputStream in = open(resolver, source)) {
            // The pixels are decoded as stored, with no EXIF rotation applied, while uCrop reads
            // the EXIF orientation and rotates the image before cropping, so a photo tagged as
            // rotated comes out sideways here.
            full = BitmapFactory.decodeStream(in, null, decode);
        }
        if (full == null) throw new IOException("Cannot decode " + source);
        int x = offsetX / sample;
        int y = offsetY / sample;
        int w = Math.min(cropW / sample, full.getWidth() - x);
        int h = Math.min(cropH / sample, full.getHeight() - y);
        Bitmap cropped = Bitmap.createBitmap(full, x, y, Math.max(1, w), Math.max(1, h));
        if (maxWidth > 0 && maxHeight > 0 && (cropped.getWidth() > maxWidth || cropped.getHeight() > maxHeight)) {
            float scale = Math.min((float) maxWidth / cropped.getWidth(), (float) maxHeight / cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped,
                    Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        try (OutputStream out = openOutput(resolver, output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new int[]{cropped.getWidth(), cropped.getHeight(), offsetX, offsetY};
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new java.io.FileInputStream(uri.getPath());
        }
        InputStream in = resolver.openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    private static OutputStream openOutput(ContentResolver resolver, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            return new FileOutputStream(file);
        }
        OutputStream out = resolver.openOutputStream(uri);
        if (out == null) throw new IOException("Cannot write " + uri);
        return out;
    }

    /** Crop settings; the colours belong to the crop screen, which this stand-in does not show. */
    public static class Options {
        private float aspectRatioX;
        private float aspectRatioY;
        private String cropOutputPathDir;
        private int statusBarColor;
        private int toolbarColor;
        private int toolbarWidgetColor;

        public void withAspectRatio(float x, float y) {
            aspectRatioX = x;
            aspectRatioY = y;
        }

        public void setCropOutputPathDir(String dir) {
            cropOutputPathDir = dir;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }

        public void setToolbarWidgetColor(int color) {
            toolbarWidgetColor = color;
        }
    }
}

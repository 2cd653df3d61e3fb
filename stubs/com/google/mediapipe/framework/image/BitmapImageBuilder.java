// Stand-in for the unserved MediaPipe Tasks library (no ML engine): only the members this app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

/** Builds an MPImage over a Bitmap (the bitmap is not copied). */
public class BitmapImageBuilder {

    private final Bitmap bitmap;

    public BitmapImageBuilder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public MPImage build() {
        return new MPImage(bitmap);
    }
}

// Stand-in for the unserved MediaPipe Tasks library (no ML engine): only the members this app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

/** An image handed to a task; here it only wraps the bitmap it was built from. */
public class MPImage implements AutoCloseable {

    private final Bitmap bitmap;

    MPImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void close() {
    }
}

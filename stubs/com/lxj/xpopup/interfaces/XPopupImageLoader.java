// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/** Loads one image of the image viewer. */
public interface XPopupImageLoader {
    void loadImage(int position, Object url, ImageView imageView);
}

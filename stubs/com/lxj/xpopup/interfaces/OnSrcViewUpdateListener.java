// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

/** Told when the image viewer moves to another page (b = onSrcViewUpdate). */
public interface OnSrcViewUpdateListener {
    void b(ImageViewerPopupView popupView);
}

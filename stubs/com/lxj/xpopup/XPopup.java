// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.Collections;
import java.util.List;

public class XPopup {

    private XPopup() {}

    /**
     * Collects popup settings ({@code a} = the PopupInfo handed to the popups it builds; assign
     * it to custom popups through {@code view.b = builder.a}).
     */
    public static class Builder {
        public final PopupInfo a = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public PopupInfo getPopupInfo() {
            return a;
        }

        /** Light (dark-icon) navigation bar while the popup shows. */
        public Builder c(boolean lightNavigationBar) {
            a.lightNavigationBar = lightNavigationBar;
            return this;
        }

        /** Light (dark-icon) status bar while the popup shows. */
        public Builder d(boolean lightStatusBar) {
            a.lightStatusBar = lightStatusBar;
            return this;
        }

        /** Titled list in the middle of the screen; call r() on the result to show it. */
        public BasePopupView a(CharSequence title, String[] data, OnSelectListener selectListener) {
            CenterListPopupView popup = new CenterListPopupView(context);
            popup.title = title;
            popup.data = data;
            popup.selectListener = selectListener;
            popup.b = a;
            return popup;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            ImageViewerPopupView popup = new ImageViewerPopupView(context)
                    .setSrcView(srcView, currentPosition)
                    .setImageUrls(urls)
                    .setSrcViewUpdateListener(srcViewUpdateListener)
                    .setXPopupImageLoader(imageLoader);
            popup.b = a;
            return popup;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            return asImageViewer(srcView, 0, Collections.singletonList(url), null, imageLoader);
        }
    }
}

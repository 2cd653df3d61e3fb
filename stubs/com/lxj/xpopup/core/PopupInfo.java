// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * Settings of one popup. The one-letter fields are the names the app's callers use.
 */
public class PopupInfo {
    /** Dismiss on back press (false: back is swallowed while the popup shows). */
    public Boolean a = true;
    /** Dismiss on a touch outside the popup content. */
    public Boolean b = true;
    /** Dim the screen behind the popup. */
    public boolean c = true;
    /** Anchor view of attach popups (also {@link #getAtView()}). */
    public View d;
    /** Vertical offset of attach popups, in px. */
    public int i;
    /** List popups dismiss after an item is picked. */
    public boolean j = true;
    /** Dark theme for the built-in popups (also {@link #isDarkTheme()}). */
    public boolean k;
    /** Attach popups are centred horizontally on the anchor instead of left-aligned. */
    public boolean l;
    /** Side of the anchor an attach popup opens on; null = below, or above when below has no room. */
    public PopupPosition popupPosition;
    /** Light status/navigation bar icons while shown (null = leave the activity's setting). */
    public Boolean lightStatusBar;
    public Boolean lightNavigationBar;

    public View getAtView() {
        return d;
    }

    public void setAtView(View atView) {
        d = atView;
    }

    public boolean isDarkTheme() {
        return k;
    }

    public void setDarkTheme(boolean darkTheme) {
        k = darkTheme;
    }
}

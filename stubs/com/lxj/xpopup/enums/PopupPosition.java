// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.enums;

/** Side of the anchor (attach popups) or of the screen (drawers) a popup opens on. */
public enum PopupPosition {
    Left, Right, Top, Bottom
}

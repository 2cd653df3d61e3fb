// Stand-in for the unserved XPopup library: only the members this app calls.
package com.lxj.xpopup.interfaces;

/** Receives the item picked in a list popup. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}

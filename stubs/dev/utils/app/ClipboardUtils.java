// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import dev.DevUtils;

/** Copies text to the system clipboard. */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    /** Puts the text on the clipboard as a plain-text clip; false when no clipboard service exists. */
    public static boolean copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) DevUtils.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return false;
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        return true;
    }
}

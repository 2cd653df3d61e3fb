// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Opens and closes the soft keyboard for an EditText. */
public final class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /** Gives the field focus (focusable also in touch mode) without showing the keyboard. */
    public static boolean openKeyboardByFocus(EditText editText) {
        if (editText == null) return false;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        return editText.requestFocus();
    }

    /** Focuses the field and asks the input method to show the keyboard for it. */
    public static boolean openKeyboard(EditText editText) {
        if (editText == null) return false;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.showSoftInput(editText, 0);
    }

    /** Hides the keyboard attached to the field's window. */
    public static boolean closeKeyboard(EditText editText) {
        if (editText == null) return false;
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}

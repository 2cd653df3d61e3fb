/*
 * Bundles an int, an untyped extra object and an op code so one class can serve as a per-view
 * consumer, a media3 listener event and an accessibility command. Each callback casts extra to the
 * type its branch expects, so the creator must match extra to the code.
 */
package app.helper;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import com.google.android.material.sidesheet.SideSheetBehavior;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class MultiArgViewCommand
        implements ForUtils.ConsumerSimple, ListenerSet.Event, AccessibilityViewCommand {

    public final int op;
    public final Object extra;
    public final int value;

    public MultiArgViewCommand(
            int value,
            int op,
            Object extra
    ) {
        this.op = op;
        this.extra = extra;
        this.value = value;
    }

    /**
     * A shortcut for op 0, where accept passes the color and the paint to e2.
     */
    public MultiArgViewCommand(
            int color,
            Paint paint
    ) {
        this.op = 0;
        this.value = color;
        this.extra = paint;
    }

    /**
     * For accept, code 1 needs a CharSequence extra, 2 an int array, 3 a Typeface and any other
     * code a Drawable.
     */
    @Override public void accept(Object o) {
        switch (op){
            case 0: ViewHelper.e2(value, (Paint) extra, (View) o); break;
            case 1: ViewHelper.u0((View) o, (CharSequence) extra, value); break;
            case 2: ViewHelper.E2((int[]) extra, value, (View) o); break;
            case 3: ViewHelper.f1((Typeface) extra, value, (View) o); break;
            default: ViewHelper.M((Drawable) extra, value, (View) o); break;
        }
    }

    /**
     * Uses its own codes: 5 reports a media item transition, and every other value reads field A
     * from a SimpleBasePlayer.State extra.
     */
    @Override public void invoke(Object o) {
        switch (op){
            case 5: ((Player.Listener) o).onMediaItemTransition((MediaItem) extra, value); break;
            default: ((Player.Listener) o).k0(((SimpleBasePlayer.State) extra).A, value); break;
        }
    }

    /**
     * Returns true after handing value to setState on the SideSheetBehavior held in extra; the
     * switch has only a default branch, and the view and arguments are not read.
     */
    @Override public boolean perform(View view, CommandArguments arguments) {
        switch (op) {
            default:
                int unused = SideSheetBehavior.D;
                ((SideSheetBehavior) extra).setState(value);
                return true;
        }
    }
}

/*
 * Carries one Drawable and an op code. accept passes the drawable together with the received view
 * to a ViewHelper method picked by the code. Codes 0 to 11 each select a specific method, and
 * every other value selects the default one.
 */
package app.helper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class DrawableTextConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final Drawable drawable;

    public DrawableTextConsumer(Drawable drawable, int op) {
        this.op = op;
        this.drawable = drawable;
    }


    /**
     * The cast depends on the code. Codes 2, 3, 6 and 8 accept any View, 11 requires an EditText,
     * and the rest, including the default, require a TextView, so a mismatched view throws
     * ClassCastException.
     */
    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.C2(drawable, (TextView) o); break;
            case 1: ViewHelper.Q0(drawable, (TextView) o); break;
            case 2: ViewHelper.R0(drawable, (View) o); break;
            case 3: ViewHelper.X(drawable, (View) o); break;
            case 4: ViewHelper.O(drawable, (TextView) o); break;
            case 5: ViewHelper.m0(drawable, (TextView) o); break;
            case 6: ViewHelper.p2(drawable, (View) o); break;
            case 7: ViewHelper.p1(drawable, (TextView) o); break;
            case 8: ViewHelper.y2(drawable, (View) o); break;
            case 9: ViewHelper.n(drawable, (TextView) o); break;
            case 10: ViewHelper.u(drawable, (TextView) o); break;
            case 11: ViewHelper.P(drawable, (EditText) o); break;
            default: ViewHelper.b(drawable, (TextView) o); break;
        }
    }

}

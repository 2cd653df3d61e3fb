/*
 * Keeps a ColorStateList and an op code, and passes the colors together with whatever View accept
 * receives to one of three ViewHelper calls, chosen by code 0, code 1 or any other value.
 */
package app.helper;

import android.content.res.ColorStateList;
import android.view.View;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class ColorStateListConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final ColorStateList colors;

    /**
     * The argument order is (op, colors), the reverse of most consumers here.
     */
    public ColorStateListConsumer(int op, ColorStateList colors) {
        this.op = op;
        this.colors = colors;
    }


    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.e0(colors, (View) o); break;
            case 1: ViewHelper.C0(colors, (View) o); break;
            default: ViewHelper.l0(colors, (View) o); break;
        }
    }

}

/*
 * Keeps a PorterDuff.Mode with an op code and forwards it, with each View received by accept, to
 * N, N1 or k0, chosen by op 0, 1 or any other value.
 */
package app.helper;

import android.graphics.PorterDuff;
import android.view.View;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class PorterDuffModeConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final PorterDuff.Mode mode;

    /**
     * In this constructor, op comes before mode.
     */
    public PorterDuffModeConsumer(int op, PorterDuff.Mode mode) {
        this.op = op;
        this.mode = mode;
    }


    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.N(mode, (View) o); break;
            case 1: ViewHelper.N1(mode, (View) o); break;
            default: ViewHelper.k0(mode, (View) o); break;
        }
    }

}

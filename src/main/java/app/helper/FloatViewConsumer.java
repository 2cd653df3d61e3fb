/*
 * Wraps a float amount with an op code, so that a ViewHelper call taking a float and a View can
 * wait until a view is handed to accept. Codes 0 to 18 pick specific methods, and every other
 * value picks e.
 */
package app.helper;

import android.view.View;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class FloatViewConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final float amount;

    /**
     * The amount is stored unchanged, so any float, including a negative one or NaN, reaches the
     * helper as given.
     */
    public FloatViewConsumer(float amount, int op) {
        this.op = op;
        this.amount = amount;
    }


    /**
     * Every branch casts to View, so any View subclass is accepted and a non-View argument throws
     * ClassCastException. Out-of-range codes such as -1 or 25 fall through to the default call
     * rather than failing.
     */
    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.i2(amount, (View) o); break;
            case 1: ViewHelper.P1(amount, (View) o); break;
            case 2: ViewHelper.J1(amount, (View) o); break;
            case 3: ViewHelper.I0(amount, (View) o); break;
            case 4: ViewHelper.G(amount, (View) o); break;
            case 5: ViewHelper.m(amount, (View) o); break;
            case 6: ViewHelper.Y1(amount, (View) o); break;
            case 7: ViewHelper.c0(amount, (View) o); break;
            case 8: ViewHelper.p(amount, (View) o); break;
            case 9: ViewHelper.w2(amount, (View) o); break;
            case 10: ViewHelper.L0(amount, (View) o); break;
            case 11: ViewHelper.q(amount, (View) o); break;
            case 12: ViewHelper.Z0(amount, (View) o); break;
            case 13: ViewHelper.m1(amount, (View) o); break;
            case 14: ViewHelper.c2(amount, (View) o); break;
            case 15: ViewHelper.C(amount, (View) o); break;
            case 16: ViewHelper.x(amount, (View) o); break;
            case 17: ViewHelper.B2(amount, (View) o); break;
            case 18: ViewHelper.h1(amount, (View) o); break;
            default: ViewHelper.e(amount, (View) o); break;
        }
    }

}
